package com.lansatra.mc.core.formpage.internal;

import com.lansatra.mc.core.ui.HelpSupport;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.IMessageManager;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

/**
 * The MC variant of a form page, to be used with an MCFormEditor.
 */
public class MCFormPage extends FormPage {

	/**
	 * Creates a page with neither id nor title and without an editor.
	 */
	public MCFormPage() {
		// no id and no title
		super(null, null);
	}

	public MCFormPage(FormEditor editor, String id, String title) {
		super(editor, id, title);
	}

	/**
	 * Needs the managed form to exist already. A null title falls back to the localized
	 * unknown-title text.
	 */
	protected void setHeadline(String title) {
		ScrolledForm form = getManagedForm().getForm();
		if (title != null) {
			form.setText(title);
		} else {
			form.setText(Messages.MCFormPage_FORM_PAGE_TITLE_UNKNOWN);
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.forms.editor.FormPage#createFormContent(org.eclipse.ui.forms.IManagedForm)
	 */
	@Override
	protected void createFormContent(IManagedForm managedForm) {
		// The heading is decorated, and then its head gets centered, non-grabbing layout data with
		// a one-pixel height hint.
		managedForm.getToolkit().decorateFormHeading(managedForm.getForm().getForm());
		GridData gd = new GridData(SWT.CENTER, SWT.CENTER, false, false);
		gd.heightHint = 1;
		managedForm.getForm().getForm().getHead().setLayoutData(gd);

		// The help action and headline are set before the superclass fills the page content.
		addHelpAction(managedForm);
		setHeadline(getTitle());
		super.createFormContent(managedForm);
	}

	/**
	 * Adds a HelpAction to the Toolbar.
	 * 
	 * @param form
	 */
	protected void addHelpAction(IManagedForm form) {
		// A null action means no toolbar entry is added.
		Action helpAction = HelpSupport.getHelpAction(getHelpContextID());
		if (helpAction != null) {
			IToolBarManager manager =
					getManagedForm().getForm().getToolBarManager();
			manager.add(helpAction);
			form.getForm().updateToolBar();
		}
	}

	/**
	 * Override to change the Help ID of the HelpAction added in
	 * {@link #addHelpAction(IManagedForm)}.
	 * 
	 * @return a context ID used for the help action
	 */
	protected String getHelpContextID() {
		// By default each subclass gets its own help context, keyed by its fully qualified class
		// name.
		return getClass().getName();
	}

	/**
	 * Convenience method that returns the toolkit of the page's managed form.
	 * 
	 * @return the toolkit of the managed form that hosts this page
	 */
	protected FormToolkit getToolkit() {
		return getManagedForm().getToolkit();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object getAdapter(Class adapter) {
		// Covers IMessageManager and its subtypes. Before the managed form exists, the request
		// falls through to the superclass.
		if (IMessageManager.class.isAssignableFrom(adapter)) {
			IManagedForm form = getManagedForm();
			if (form != null) {
				return form.getMessageManager();
			}
		}
		return super.getAdapter(adapter);
	}
}
