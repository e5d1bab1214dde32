/*
 * A radio action that switches the sash form to SWT.VERTICAL, showing the th_vertical.gif icon and
 * the localized vertical-layout label, with its initial checked state supplied by the caller.
 */
package com.lansatra.mc.core;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.ui.forms.IManagedForm;

public class VerticalAction extends OrientationAction {
	public VerticalAction (IManagedForm form, SashForm sashForm, boolean checked) {
		super(form, sashForm, SWT.VERTICAL, Messages.MCMasterDetails_VERTICAL_LAYOUT);
		setImageDescriptor(CorePlugin.getDefault().getMCImageDescriptor("th_vertical.gif"));
		setChecked(checked);
		setText(Messages.MCMasterDetails_VERTICAL_LAYOUT);
		setToolTipText(Messages.MCMasterDetails_VERTICAL_LAYOUT);
	}
}
