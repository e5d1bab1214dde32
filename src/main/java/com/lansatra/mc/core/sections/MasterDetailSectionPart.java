package com.lansatra.mc.core.sections;

import com.lansatra.mc.core.MCMasterDetailsBlock;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Section whose client is the content of an MCMasterDetailsBlock rather than a normal section
 * client.
 */
public abstract class MasterDetailSectionPart extends MCClientSectionPart {

	public MasterDetailSectionPart(Composite parent, FormToolkit toolkit, String sectionIdentifier) {
		super(parent, toolkit, DEFAULT_NO_TILE_STYLE, sectionIdentifier);
	}

	@Override
	protected void updateHelpAction() {
		// Don't do anything since we have this block approach here
	}

	@Override
	protected void initializeSection(Section section) {
		// Don't do anything since we have this block approach here
	}

	/**
	 * Create the {@link MCMasterDetailsBlock} that is to be used in this section
	 */
	protected abstract MCMasterDetailsBlock createMasterDetailBlock();

	@Override
	protected Composite createClient(IManagedForm managedForm, FormToolkit formToolkit, Composite section) {
		Composite container = formToolkit.createComposite(section, SWT.NONE);
		GridLayout layout = new GridLayout();
		// Zero margins so the block's sash fills the container edge to edge.
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		container.setLayout(layout);
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		gridData.widthHint = WIDTH_HINT;
		gridData.heightHint = HEIGHT_HINT;
		// A new block is created on every createClient call.
		MCMasterDetailsBlock masterDetailBlock = createMasterDetailBlock();
		masterDetailBlock.createContent(managedForm, container);
		// Must follow createContent, because the sash only exists after it; its GridData matches
		// the container's GridLayout.
		masterDetailBlock.getSashForm().setLayoutData(gridData);

		return container;
	}

}
