package com.lansatra.mc.core.ui;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.SectionPart;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Section Part that contains a CTabFolder.
 * 
 */

public abstract class TabSectionPart extends MCSectionPart {
	/** Notified when the tab holding the part is selected. */
	public static interface ITabPartListener {
		void changedTabSelection();

	};

	/**
	 * Key under which each tab item stores its SectionPart. The selection listener reads the same
	 * key.
	 */
	private final String DATA_IDENTIFIER = "tab.section.part";

	/**
	 * Create the section part.
	 * 
	 * @param parent
	 *            a parent for this section part
	 * @param toolkit
	 *            a form toolkit
	 * @param style
	 *            an SWT style
	 */
	public TabSectionPart(Composite parent, FormToolkit toolkit, int style,
			String sectionIdentifier) {
		super(parent, toolkit, style, sectionIdentifier);
	}

	/**
	 * Initialize section.
	 * 
	 * @param section
	 *            the section to initialize
	 */
	protected abstract void initializeSection(Section section);

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.forms.AbstractFormPart#initialize(org.eclipse.ui.forms.IManagedForm)
	 */
	@Override
	public void initialize(IManagedForm form) {
		super.initialize(form);
		initializeSection(getSection());
		GridLayout layout = new GridLayout();
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.heightHint = HEIGHT_HINT;
		gd.widthHint = WIDTH_HINT;
		
		// m_tabFolder is set before initTabFolder runs. addTabSection returns quietly while it is
		// null, so tabs can be added only from here on.
		m_tabFolder = createTabFolder(form, getFormToolkit(), getSection());
		initTabFolder(m_tabFolder);
		getSection().setClient(m_tabFolder);
		getSection().setLayout(layout);
		m_tabFolder.setLayoutData(gd);
		// Selects the first tab. SWT ignores the index when there are no tabs, and setting the
		// selection in code fires no selection event, so changedTabSelection is not called for it.
		m_tabFolder.setSelection(0);
		getFormToolkit().paintBordersFor(m_tabFolder);

	}

	private CTabFolder createTabFolder(IManagedForm form,
			FormToolkit formToolkit, Section section) {
		CTabFolder tabFolder = new CTabFolder(section, SWT.NONE);
		formToolkit.adapt(tabFolder);
		
		// Catch selected listener, to get the current tabsectionpart.
		tabFolder.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// event.item is the selected tab. Parts that are not ITabPartListener are ignored.
				CTabItem tabItem = (CTabItem) event.item;
				SectionPart part = (SectionPart) tabItem
						.getData(DATA_IDENTIFIER);
				// If the selected section is an Listener fire that Listener
				if (part instanceof ITabPartListener) {
					((ITabPartListener) part).changedTabSelection();
				}
			}
		});
		return tabFolder;
	}
	
	protected abstract void initTabFolder(CTabFolder tabFolder);
	private CTabFolder m_tabFolder;

	/**
	 * Add section part with text to Tab.
	 * 
	 * @param section
	 *            Section part that is added to tab.
	 * @param text
	 *            Text for Tab
	 */
	public void addTabSection(SectionPart section, String text) {
		CTabFolder tabFolder = getTabFolder();
		// Asserts act only with -ea. Otherwise the null check below returns without adding
		// anything.
		assert (tabFolder != null);
		assert (text != null);
		assert (section != null);
		// Assert tabFolder, text and section
		if ((tabFolder == null) || (text == null) || (section == null)) {
			return;
		}

		// First: Add SectionPart's to ManagedForm
		getManagedForm().addPart(section);
		// Second: Lets create TabItem
		CTabItem item = new CTabItem(tabFolder, SWT.NONE);
		// Add SectionPart as data to CTabItem
		item.setData(DATA_IDENTIFIER, section);
		// Add SectionPart Layout on Tab
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Fixed hints here, not WIDTH_HINT and HEIGHT_HINT.
		gridData.widthHint = 50;
		gridData.heightHint = 200;
		// SWT requires the section's parent to be this tab folder, or setControl throws.
		item.setControl(section.getSection());
		item.getControl().setLayoutData(gridData);
		// Set Text
		item.setText(text);
	}

	/**
	 * Get tab folder.
	 * 
	 * @return tab folder
	 */
	private CTabFolder getTabFolder() {

		return m_tabFolder;

	}

	/**
	 * Both settings hooks do nothing here.
	 */
	public void loadDialogSettings(IDialogSettings settings) {
	}

	public void saveDialogSettings(IDialogSettings settings) {
	}

}
