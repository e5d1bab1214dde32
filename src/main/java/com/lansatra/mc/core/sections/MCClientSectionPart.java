package com.lansatra.mc.core.sections;

import com.lansatra.mc.core.ui.MCLayoutFactory;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Base class for our forms. Forms have no managed content, but there is a convenience method for
 * creating and initializing the client controls.
 *
 * @see org.eclipse.ui.forms.AbstractFormPart
 */
public abstract class MCClientSectionPart extends MCSectionPart {

	public MCClientSectionPart(Composite parent, FormToolkit toolkit, int style, String sectionIdentifier) {
		super(parent, toolkit, style, sectionIdentifier);
	}

	/**
	 * Overridden to provide the components particular case for handling the bulk of the client
	 * formation.
	 *
	 * @param form
	 * @param formToolkit
	 * @param parent
	 * @return
	 */
	protected abstract Composite createClient(IManagedForm form, FormToolkit formToolkit, Composite parent);

	/**
	 * Overridden to provide any initialization of the section before a client is created.
	 * <p>
	 * An example are setting the description and text.
	 * </p>
	 *
	 * @param section
	 */
	protected abstract void initializeSection(Section section);

	@Override
	public void initialize(IManagedForm form) {
		// initializeSection runs before any client exists. The section layout is set before
		// createClient so the client's layout data fits it.
		super.initialize(form);
		initializeSection(getSection());
		getSection().setLayout(MCLayoutFactory.createPaintBordersMarginFreeFormPageLayout(1));
		// createClient must not return null: its result gets layout data, becomes the section's
		// client and has its borders painted.
		Composite client = createClient(form, getFormToolkit(), getSection());
		client.setLayoutData(MCLayoutFactory.createFormPageLayoutData());
		getSection().setClient(client);
		getFormToolkit().paintBordersFor(client);

	}

	/**
	 * Will give the focus to the current client if the control hierarchy is in the standard setup.
	 * Component forms may override this to supply the focus in another way.
	 * <p>
	 * For standard behavior it is assumed that this form's section's client is a viewer or other
	 * control supporting setFocus. If this is not the case, override this method instead of
	 * inheriting.
	 *
	 * @see AbstractFormPart#setFocus()
	 */

	@Override
	public void setFocus() {
		// Does nothing when the section or its client is null or disposed.
		if ((getSection() != null) && !getSection().isDisposed()) {
			if ((getSection().getClient() != null) && !getSection().getClient().isDisposed()) {
				getSection().getClient().setFocus();
			}
		}
	}

}
