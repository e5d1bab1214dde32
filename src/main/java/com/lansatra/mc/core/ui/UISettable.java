package com.lansatra.mc.core.ui;

import org.eclipse.jface.dialogs.IDialogSettings;

/**
 * An interface to classes which can have their UI settings saved or loaded.
 */
public interface UISettable {
	/**
	 * Store settings from this instance, in dialogSettings.
	 */
	public void saveDialogSettings(IDialogSettings dialogSettings);

	/**
	 * Load settings into this instance, from dialogSettings.
	 */
	public void loadDialogSettings(IDialogSettings dialogSettings);
}
