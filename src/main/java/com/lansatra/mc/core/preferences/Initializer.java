/*
 * Registers a default for each core preference key in the plugin's preference store; anti-aliasing
 * defaults to on, and the tray and accessibility options default to off.
 */
package com.lansatra.mc.core.preferences;

import com.lansatra.mc.core.CorePlugin;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Initialize default preferences.
 */
public class Initializer extends AbstractPreferenceInitializer {

	public void initializeDefaultPreferences() {
		// setDefault leaves any value the user has stored in place; it only sets what is returned
		// when no value is stored.
		IPreferenceStore store = CorePlugin.getDefault().getPreferenceStore();
		store.setDefault(MissionControlConstants.P_LOGGING_SETTINGS_FILE, ""); //$NON-NLS-1$
		store.setDefault(MissionControlConstants.P_ANTI_ALIASING, true);
		store.setDefault(MissionControlConstants.P_MINIMIZE_TO_TRAY_ON_CLOSE, false);
		store.setDefault(MissionControlConstants.P_ACCESSIBILITY_MODE, false);
		store.setDefault(MissionControlConstants.P_ACCESSIBILITY_BUTTONS_AS_TEXT, false);
	}

}
