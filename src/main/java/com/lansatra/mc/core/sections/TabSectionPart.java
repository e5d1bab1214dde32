package com.lansatra.mc.core.sections;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.SectionPart;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class TabSectionPart extends MCClientSectionPart {

	/**
	 * Key under which each tab item stores the SectionPart it shows.
	 */
	private final String DATA_IDENTIFIER = "tab.section.part";

	private CTabFolder m_tabFolder;

	public static interface ITabPartListener {
		public void changedTabSelection();
	}

	public TabSectionPart(Composite parent, FormToolkit toolkit, int style, String sectionIdentifier) {
		super(parent, toolkit, style, sectionIdentifier);

	}

	/*
	 * (non-Javadoc)
	 * @see com.lansatra.mc.core.sections.MCClientSectionPart#createClient(org.eclipse.ui.forms.
	 * IManagedForm, org.eclipse.ui.forms.widgets.FormToolkit,
	 * org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Composite createClient(
			IManagedForm managedForm, FormToolkit formToolkit, Composite section) {
		ScrolledComposite sc = new ScrolledComposite(section, SWT.V_SCROLL);
		formToolkit.adapt(sc);

		m_tabFolder = new CTabFolder(sc, SWT.NONE);
		formToolkit.adapt(m_tabFolder);
		m_tabFolder.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent event) {
				CTabItem item = (CTabItem) event.item;
				SectionPart part = (SectionPart) item.getData(DATA_IDENTIFIER);
				// instanceof is false for null, so tabs without a stored part are ignored.
				if ((part instanceof ITabPartListener)) {
					((ITabPartListener) part).changedTabSelection();
				}
			}
		});

		initTabFolder(m_tabFolder);
		// Selects the first tab, which initTabFolder is expected to have added.
		m_tabFolder.setSelection(0);

		sc.setContent(m_tabFolder);
		sc.setExpandVertical(true);
		sc.setExpandHorizontal(true);
		sc.addControlListener(new ControlAdapter() {

			// Width is fixed to the visible width, so only height drives the vertical scroll bar.
			public void controlResized(ControlEvent e) {
				Rectangle r = sc.getClientArea();
				sc.setMinSize(m_tabFolder.computeSize(r.width, SWT.DEFAULT));
			}
		});
		return sc;
	}

	/**
	 * Initialize the tab folder. To be filled with tab items using
	 * {@link #addTabSection(SectionPart, String)}. Observe that the user is itself is responsible
	 * for setting layout on the items.
	 * 
	 * @see #addTabSection(SectionPart, String)
	 * @param tabFolder
	 *            the {@link CTabFolder} to be initialized.
	 */
	protected abstract void initTabFolder(CTabFolder tabFolder);

	/**
	 * Add a tab section to the part.
	 * 
	 * @param sectionPart
	 *            the section part to add as a tab
	 * @param title
	 *            the title of the tab
	 */
	public void addTabSection(SectionPart sectionPart, String title) {
		CTabFolder folder = getTabFolder();
		// Assertions run only with -ea; otherwise the check below silently skips null arguments.
		assert folder != null;
		assert title != null;
		assert sectionPart != null;

		if ((folder != null) && (title != null) && (sectionPart != null)) {
			getManagedForm().addPart(sectionPart);
			// Refreshes the whole form so the newly added part is up to date before its tab
			// appears.
			getManagedForm().refresh();
			CTabItem tabItem = new CTabItem(folder, SWT.NONE);
			tabItem.setData(DATA_IDENTIFIER, sectionPart);
			// SWT requires the section's parent to be this folder; otherwise setControl throws
			// IllegalArgumentException.
			tabItem.setControl(sectionPart.getSection());
			tabItem.setText(title);
		}
	}

	private CTabFolder getTabFolder() {
		return m_tabFolder;
	}

	public void loadDialogSettings(IDialogSettings settings) {

	}

	public void saveDialogSettings(IDialogSettings settings) {
	}

}
