package com.lansatra.mc.core.formpage;

import org.eclipse.ui.forms.editor.IFormPage;

/**
 * A form page contribution that becomes one tab of the editor.
 */
public class FormPageContributionItem extends FormPageContribution {

	private IFormPage m_formPage;

	/**
	 * Creates a visible item without a form page.
	 */
	public FormPageContributionItem() {
	}

	/**
	 * @return the form page shown in this item's tab
	 */
	public IFormPage getFormPage() {
		return m_formPage;
	}

	/**
	 * @param formPage
	 *            the form page shown in this item's tab
	 */
	public void setFormPage(IFormPage formPage) {
		m_formPage = formPage;
	}
}
