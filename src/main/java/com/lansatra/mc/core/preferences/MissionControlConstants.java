/*
 * Holds the string keys under which the core preferences are stored, used by the default
 * initializer, plus pixel spacing and weight values for form layouts.
 */
package com.lansatra.mc.core.preferences;

/**
 * Preference constants.
 */
public class MissionControlConstants {

	public static final String P_LOGGING_SETTINGS_FILE = "loggingSettingsFile"; //$NON-NLS-1$
	public static final String P_ANTI_ALIASING = "graphics.antialiasing"; //$NON-NLS-1$
	public static final String P_MINIMIZE_TO_TRAY_ON_CLOSE = "tray.minimize.on.close"; //$NON-NLS-1$
	public static final String P_ACCESSIBILITY_MODE = "accessibility.mode"; //$NON-NLS-1$
	public static final String P_ACCESSIBILITY_BUTTONS_AS_TEXT = "accessibility.buttonsAsText";//$NON-NLS-1$

	public static final int VERTICAL_SECTION_SPACING = 6;
	public static final int HORIZONTAL_SECTION_SPACING = 6;
	public static final int MANAGED_FORM_MARGIN_WIDTH = 6;
	public static final int MANAGED_FORM_MARGIN_HEIGHT = 6;
	/**
	 * 1618 divided by 1000 gives 1.618, close to the golden ratio, for weighting two sections
	 * against each other.
	 */
	public static final int GOLDEN_SECTION_SMALL_WEIGHT = 1000;
	public static final int GOLDEN_SECTION_LARGE_WEIGHT = 1618;

}
