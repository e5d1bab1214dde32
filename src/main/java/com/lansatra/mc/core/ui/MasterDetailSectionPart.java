package com.lansatra.mc.core.ui;

import com.lansatra.mc.core.MCMasterDetailsBlock;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Consider this as an MCSectionPart with a MasterDetailsBlock.
 */
public abstract class MasterDetailSectionPart extends MCSectionPart {
	public MasterDetailSectionPart(Composite parent, FormToolkit toolkit,
			String sectionIdentifier) {
		// Starts expanded with no title bar.
		super(parent, toolkit, Section.NO_TITLE | Section.EXPANDED,
				sectionIdentifier);
	}

	@Override
	public void initialize(IManagedForm form) {
		super.initialize(form);
		getSection().setExpanded(true);
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.widthHint = WIDTH_HINT;
		gd.heightHint = HEIGHT_HINT;
		// The client, holding the master details block, is built before it becomes the section's
		// client.
		Composite client = createClient(form, getFormToolkit(), getSection());
		getSection().setClient(client);
		client.setLayoutData(gd);
		getSection().setLayout(gridLayout);
		getFormToolkit().paintBordersFor(client);
	}

	/** Do nothing. See super. */
	@Override
	protected void createHelp(IManagedForm managedForm) {
	}

	/**
	 * Override to supply your block. <br>
	 * <br>
	 * Example: You can always switch case backed on the ID
	 * for the block in case you reuse this SectionPart more than once   
	 * 
	 * @return a mission control master details block
	 */
	protected abstract MCMasterDetailsBlock createMasterDetailBlock();

	/**
	 * Creates the client area. <br>
	 * <br>
	 * WIDTH_HINT and HEIGHT_HINT is already set on the master detail block. 
	 */
	protected Composite createClient(IManagedForm managedForm,
			FormToolkit toolkit, Composite parent) {
		Composite container = toolkit.createComposite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		container.setLayout(layout);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.widthHint = WIDTH_HINT;
		gridData.heightHint = HEIGHT_HINT;
		MCMasterDetailsBlock block = createMasterDetailBlock();
		// createContent must run first; getSashForm is used right after for layout data.
		block.createContent(managedForm, container);
		block.getSashForm().setLayoutData(gridData);
		return container;
	}
}
