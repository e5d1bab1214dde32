package com.lansatra.mc.core;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.ui.forms.IManagedForm;

/**
 * Lets user toggle between horizontal and vertical orientation.
 */
public class HorizontalAction extends OrientationAction {
	/**
	 * Constructor.
	 * 
	 * @param managedForm
	 *            the managed form
	 * @param sashForm
	 *            the sash form
	 * @param lastValueWasHorizontal
	 *            whether last value was horizontal
	 */
	public HorizontalAction(IManagedForm managedForm, SashForm sashForm, boolean lastValueWasHorizontal) {
		// SWT.HORIZONTAL is the orientation this action applies to the sash form.
		super(managedForm, sashForm, SWT.HORIZONTAL, Messages.MCMasterDetails_HORIZONTAL_LAYOUT);
		setImageDescriptor(CorePlugin.getDefault().getMCImageDescriptor("th_horizontal.gif")); //$NON-NLS-1$
		// The checked state starts from the last chosen orientation.
		setChecked(lastValueWasHorizontal);
		setText(Messages.MCMasterDetails_HORIZONTAL_LAYOUT);
		setToolTipText(Messages.MCMasterDetails_HORIZONTAL_LAYOUT);
	}
}
