package com.lansatra.mc.core.preferences;

import org.eclipse.osgi.util.NLS;

/**
 * Message bundle for this package.
 */
public class Messages extends NLS {
	/**
	 * Base name of the properties bundle. Each public static field below is filled from the bundle
	 * key with exactly the same name.
	 */
	private static final String BUNDLE_NAME = "com.lansatra.mc.core.preferences.messages"; //$NON-NLS-1$

	// Mission Control preference page

	/**
	 * Caption for button resetting master password for the secure storage
	 */
	public static String MissionControlPage_BUTTON_RESET_MASTER_PASSWORD;

	/**
	 * Dialog message for warning about using reset master password function
	 */
	public static String MissionControlPage_DIALOG_MESSAGE_RESET_MASTER_PASSWORD;

	/**
	 * Dialog title for warning about using reset master password function
	 */
	public static String MissionControlPage_DIALOG_TITLE_RESET_MASTER_PASSWORD;

	/**
	 * Mission Control preference page option caption for use of anti-aliasing
	 */
	public static String MissionControlPage_CAPTION_USE_ANTI_ALIASING;

	/**
	 * Mission Control preference page option caption for minimize to tray
	 */
	public static String MissionControlPage_MINIMIZE_TO_TRAY_ICON_TEXT;

	/**
	 * Mission Control preference page option caption for location of log settings file
	 */
	public static String MissionControlPage_CAPTION_LOGGING_FILE;

	/**
	 * Mission Control preference page description text
	 */
	public static String MissionControlPage_DESCRIPTION;

	/**
	 * Note header text.
	 */
	public static String MissionControlPage_NOTE_HEADER;

	/**
	 * Note help text.
	 */
	public static String MissionControlPage_HELP_NOTE_TEXT;

	/**
	 * Caption for group of accessibility options
	 */
	public static String MissionControlPage_ACCESSIBILITY_OPTIONS_GROUP_TEXT;

	/**
	 * Caption for checkbox with accessibility mode enabling/disabling
	 */
	public static String MissionControlPage_ACCESSIBILITY_MODE_TEXT;

	/**
	 * Caption for checkbox with rendering of buttons and tabs as text enabling/disabling
	 */
	public static String MissionControlPage_ACCESSIBILITY_BUTTONS_AS_TEXT_TEXT;

	static {
		// Fills the message fields once, when the class is loaded. A field added above needs a key
		// of the same name in the bundle.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Not instantiable; only the static fields are used.
	 */
	private Messages() {
	}
}
