package com.lansatra.mc.core.views;

import com.lansatra.mc.core.handlers.MCContextMenuManager;
import com.lansatra.mc.core.site.SectionSite;
import com.lansatra.mc.core.site.ServiceRegistry;
import com.lansatra.mc.core.site.SiteFocusListener;
import com.lansatra.mc.core.ui.MCLayoutFactory;

import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.part.ViewPart;

/**
 * View part that shows one viewer inside a section site. Subclasses supply the viewer and may add
 * a context menu.
 */
public abstract class ViewerPart extends ViewPart {
	protected Viewer m_viewer;

	private MenuManager m_menuManager;
	private String m_identifier;
	private SectionSite m_site;

	/**
	 * @param identifier
	 *            the section identifier of this part
	 */
	public ViewerPart(String identifier) {
		m_identifier = identifier;
	}

	/**
	 * Create the viewer for this view part.
	 * 
	 * @param container
	 *            the parent container
	 * @return the viewer created
	 * @see TreeViewer
	 * @see TableViewer
	 */
	protected abstract Viewer createViewer(Composite container);

	/**
	 * Create a client composite for this viewer. Will be called as part of the
	 * createPartControl of this Part.
	 */
	protected Composite createViewerClient(Composite section) {
		Composite container = new Composite(section, SWT.NONE);
		container.setLayout(MCLayoutFactory.createPaintBordersMarginFreeFormPageLayout(1));
		m_viewer = createViewer(container);

		m_viewer.getControl().setLayoutData(MCLayoutFactory.createFormPageLayoutData());
		return container;
	}

	public Viewer getViewer() {
		return m_viewer;
	}

	protected IToolBarManager getToolbarmanager() {
		return getViewSite().getActionBars().getToolBarManager();
	}

	/**
	 * The order is fixed by final. The site must exist first, because the focus listener and
	 * selection provider use getMCSite. The viewer must exist before listeners, selection provider
	 * and menu are attached. The site is activated only once all of that is set up, and
	 * initializePart runs last.
	 */
	public final void createPartControl(Composite parent) {
		m_site = new SectionSite(getSectionIdentifier(), getSite(),
				new ServiceRegistry());
		createViewerClient(parent);
		setupFocousListeners();
		setupSelectionProvider();
		setupContextMenu();
		m_site.activate();
		initializePart();
	}

	/**
	 * Method for performing code after setupContextMenu() has been called.
	 */
	protected void initializePart() {

	}

	/**
	 * Requires the site and viewer created in createPartControl.
	 */
	protected void setupFocousListeners() {
		getViewer().getControl().addFocusListener(new SiteFocusListener(getMCSite()));
	}

	protected String getSectionIdentifier() {
		return m_identifier;
	}

	/**
	 * Lets the section site publish this viewer's selection.
	 */
	protected void setupSelectionProvider() {
		getMCSite().setSelectionProvider(getViewer());
	}

	protected void setupContextMenu() {
		MenuManager menuManager = getMenuManager();
		if (menuManager != null) {
			Control control = getViewer().getControl();
			Menu menu = menuManager.createContextMenu(control);
			control.setMenu(menu);
			// register the context menu through the section site, under the menu's id, such that
			// other plugins may contribute to it
			getMCSite().registerContextMenu(menuManager, getViewer());
		}
	}

	public SectionSite getMCSite() {
		return m_site;
	}

	protected MenuManager getMenuManager() {
		// Created lazily, once per part, with the section identifier.
		if (m_menuManager == null)
			m_menuManager = new MCContextMenuManager(getSectionIdentifier());
		return m_menuManager;
	}

	/**
	 * Passing the focus request to the viewer's control.
	 */
	public void setFocus() {
		// A disposed control cannot take focus.
		if (getViewer().getControl() != null && !getViewer().getControl().isDisposed())
			getViewer().getControl().setFocus();
	}

	public void dispose() {
		super.dispose();
		// Deactivates the site made in createPartControl.
		m_site.deactivate();
	}
}
