/*
 * Supplies a placeholder contribution item for editors that found no form page extensions: its
 * page is a private MCFormPage whose heading is overwritten with a fixed notice, and the item
 * carries a fixed label.
 */
package com.lansatra.mc.core.formpage.internal;

import com.lansatra.mc.core.formpage.FormPageContributionItem;

import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.ScrolledForm;

public class NoExtensionPointContributionItem extends FormPageContributionItem {

	public static final String NAME = "No IFormPage extensions could be found for this editor."; //$NON-NLS-1$

	private static class NoExtensionPointFormPage extends MCFormPage {

		public static final String NAME = "No extensions found"; //$NON-NLS-1$

		public NoExtensionPointFormPage(FormEditor editor) {
			super(editor, "no.extensions.found", "No tab extensions found"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		@Override
		protected final void createFormContent(IManagedForm managedForm) {
			// The heading is set after super.createFormContent, which would otherwise set the page
			// title as the headline.
			super.createFormContent(managedForm);
			ScrolledForm form = managedForm.getForm();
			form.setText(NAME);
		}

	}

	public NoExtensionPointContributionItem(FormEditor editor) {
		setFormPage(new NoExtensionPointFormPage(editor));
		setLabel("No extensions found"); //$NON-NLS-1$
	}

}
