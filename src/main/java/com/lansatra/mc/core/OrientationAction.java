/*
 * A radio toolbar action that sets a sash form to a fixed SWT orientation style and then reflows
 * the owning form. When the orientation actually changes, it notifies property listeners so that
 * callers can persist the new choice.
 */
package com.lansatra.mc.core;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.ui.forms.IManagedForm;

public class OrientationAction extends Action {
	public static final String ORIENTATION_CHANGE = "PROPERTY_ORIENTATION_CHANGE"; //$NON-NLS-1$
	private final IManagedForm m_managedForm;
	private final SashForm m_sashForm;
	private final int m_style;

	public OrientationAction (IManagedForm form, SashForm sashForm, int style, String name) {
		super(name, IAction.AS_RADIO_BUTTON);
		this.m_managedForm = form;
		this.m_sashForm = sashForm;
		this.m_style = style;
	}

	@Override
	public void run () {
		if (m_sashForm != null && !m_sashForm.isDisposed()) {
			// Old and new values are compared so that ORIENTATION_CHANGE fires only on a real
			// change; listeners receive the SWT style constants boxed as Integers.
			Integer oldOrientation = new Integer(m_sashForm.getOrientation());
			Integer newOrientation = new Integer(m_style);
			m_sashForm.setOrientation(m_style);
			if(!oldOrientation.equals(newOrientation)) {
				firePropertyChange(ORIENTATION_CHANGE, oldOrientation, newOrientation);
			}
		}
		// The form is reflowed even when the orientation did not change.
		if (m_managedForm != null && m_managedForm.getForm() != null && !m_managedForm.getForm().isDisposed())
			m_managedForm.getForm().reflow(true);
	}
}
