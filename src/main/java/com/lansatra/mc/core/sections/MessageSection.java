package com.lansatra.mc.core.sections;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormText;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

/**
 * Can be used when displaying such things as error messages, warning etc. Consists simply of a
 * {@link FormText} centered inside a {@link Section}.
 */
public abstract class MessageSection extends MCClientSectionPart {

	public MessageSection(Composite parent, FormToolkit toolkit, int style, String sectionIdentifier) {
		super(parent, toolkit, style, sectionIdentifier);
	}

	@Override
	protected Composite createClient(
			IManagedForm managedForm, FormToolkit formToolkit, Composite section) {
		Composite client = formToolkit.createComposite(section);
		client.setLayout(new TableWrapLayout());

		Composite borderClient = formToolkit.createComposite(client);
		TableWrapLayout layout = new TableWrapLayout();
		// Three columns: left padding, message, right padding.
		layout.numColumns = 3;
		layout.bottomMargin = 10;
		layout.topMargin = 10;
		borderClient.setLayout(layout);
		borderClient.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.FILL_GRAB));
		// Marks this composite so the toolkit's border painting of its parent draws a text-style
		// border around it.
		borderClient.setData(FormToolkit.KEY_DRAW_BORDER, FormToolkit.TEXT_BORDER);

		Label leftPadding = formToolkit.createLabel(borderClient, " "); //$NON-NLS-1$
		// Both padding labels grab extra width equally, which keeps the centered text in the
		// middle.
		leftPadding.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.FILL_GRAB));

		FormText text = new FormText(borderClient, SWT.NONE);
		formToolkit.adapt(text);

		// The subclass fills the text before its layout data is set.
		initializeMessage(text);

		text.setLayoutData(new TableWrapData(TableWrapData.CENTER, TableWrapData.FILL_GRAB));

		Label rightPadding = formToolkit.createLabel(borderClient, " "); //$NON-NLS-1$
		rightPadding.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.FILL_GRAB));

		return client;
	}

	/**
	 * Initialize the message.
	 * 
	 * @param text
	 *            the {@link FormText} in which the message will appear.
	 */
	protected abstract void initializeMessage(FormText text);

	@Override
	protected void initializeSection(Section section) {
		// Don't do anything since we have this message approach here
	}

}
