package com.lansatra.mc.core.sections;

import com.lansatra.mc.core.handlers.MCContextMenuManager;
import com.lansatra.mc.core.site.SiteFocusListener;
import com.lansatra.mc.core.ui.MCLayoutFactory;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Convenience base class for handling the boilerplate needed when setting up a eclipse viewer and 
 * connecting it to commands and menus via eclipse.
 * <p>  
 * You need to override the {@link #createViewer(Composite)} method and implement it to create the actual 
 * viewer you want to use and after that you probably want to set up commands or listeners. This can be done 
 * by using one of the methods with setup in the front.
 * <p>
 * Finally you can create a menu manager by using the {@link #getMenuManager()} method and populate/add listeners and items
 * to the manager  
 * </p>  
 */
public abstract class ViewerSectionPart extends MCClientSectionPart{

	private MenuManager m_menuManager;
	protected Viewer m_viewer;
	
	public ViewerSectionPart(Composite parent, FormToolkit toolkit, int style, String sectionIdentifier) {
		super(parent, toolkit, style, sectionIdentifier);
	}

	/**
	 * Create the main viewer used in this part
	 * @param parent the parent composite
	 * @return the created viewer
	 */
	protected abstract Viewer createViewer(Composite parent);

	
	protected Composite createViewerClient(IManagedForm form, FormToolkit formToolkit, Composite section) {
		//Create somekind of composite to handle margins etc.
		Composite container = formToolkit.createComposite(section, SWT.NONE);
		// Single column layout with the viewer control as its only child.
		container.setLayout(MCLayoutFactory.createPaintBordersMarginFreeFormPageLayout(1));
		
		// m_viewer stays null until this runs, so getViewer() returns null before createClient.
		m_viewer = createViewer(container);
		m_viewer.getControl().setLayoutData(MCLayoutFactory.createFormPageLayoutData());
		return container;
	}

	public Viewer getViewer(){
		return m_viewer;
	}
	/**
	 * Order matters: the viewer must exist before the setup hooks, since each of them calls
	 * getViewer(). This method is final, so subclasses customise through createViewer and the
	 * setup methods.
	 */
	@Override
	final protected Composite createClient(IManagedForm form, FormToolkit formToolkit, Composite section) {
		Composite viewerClient = createViewerClient(form, formToolkit, section);
		setupFocousListeners();
		setupSelectionProvider();
		setupContextMenu();
		setupSelectionListeners();
		return viewerClient;
	}

	/**
	 * Focus gained on the viewer control activates the section site, and focus lost deactivates
	 * it, so the site's handlers and menus are live only while the viewer has focus.
	 */
	protected void setupFocousListeners() {
		//Connects the current viewer to listen to focus to make all commands to be activated
		//when the section site is active
		getViewer().getControl().addFocusListener(new SiteFocusListener(getSite()));
	}

	/**
	 * Sets up handling selection from a viewer in the site, required to registered wanted selection
	 * handlers or listeners in the part to the viewer 
	 * <p>
	 * Implementation notes: 
	 * This is the counterpart to #setupSelectionProvider 
	 * </p>
	 */
	protected void setupSelectionListeners() {
		//set up the listener so that selection changes can be fired to
		//the site so other parts and editors can respond on selections.
		getViewer().addSelectionChangedListener(new ISelectionChangedListener() {
			
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// This part is given as the source, and the selection is read from the event's own
				// provider.
				getManagedForm().fireSelectionChanged(ViewerSectionPart.this, event.getSelectionProvider().getSelection());
			}
		});
	}
	
	protected void setupSelectionProvider(){
		//Connects the current viewer to the site to be able to respond on selection listeners
		getSite().setSelectionProvider(getViewer());
	}
	
	protected void setupContextMenu(){
		MenuManager menuManager = getMenuManager();
		// An override of getMenuManager that returns null skips the context menu entirely.
		if(menuManager != null){
			Control control = getViewer().getControl();
			Menu menu = menuManager.createContextMenu(control);
			control.setMenu(menu);
			//FIXME: Only use context menu if contained in an editor
			//but #registerContextMenu is not called in IViewPartSite (SectionPart) 
			//but on IEditorSite (SectionEditorPart) ???
			getSite().registerContextMenu(menuManager, getViewer());
		}
	}

	/**
	 * Created lazily on first call and then reused, so the menu built in setupContextMenu and any
	 * later caller share one instance.
	 */
	protected MenuManager getMenuManager() {
		if(m_menuManager == null){
			m_menuManager = new MCContextMenuManager(getSectionIdentifier());
		}
		return m_menuManager;
	}

	@Override
	public void setFocus() {
		// The guard skips focusing a control that is missing or already disposed.
		if(getViewer().getControl() != null && !getViewer().getControl().isDisposed()){
			getViewer().getControl().setFocus();
		}
	}


}
