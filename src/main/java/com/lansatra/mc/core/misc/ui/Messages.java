/*
 * Holds the localized UI texts used by the pages and controls in this package. When the class
 * loads, NLS.initializeMessages fills each public static String field from the key of the same
 * name in the bundle named by BUNDLE_NAME. Field names must therefore match the bundle keys
 * exactly, and adding a text means adding both a field here and a key in the bundle.
 */
package com.lansatra.mc.core.misc.ui;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.lansatra.mc.core.misc.ui.messages"; //$NON-NLS-1$
	
	public static String ColorChooser_COLOR_CONFIGURATION_DESCRIPTION_TEXT;
	public static String ColorPage_Configure_COLOR_TITLE_TEXT;
	public static String DateTimeController_VALUE_TOO_LARGE;
	public static String DateTimeController_VALUE_TOO_SMALL;
	public static String FILE_DOES_NOT_EXIST;
	public static String FileSelectorComposite_FILE_SELECTOR_BROWSE_BUTTON_TEXT;
	public static String FileSelectorComposite_PLEASE_SPECIFY_FILE;
	public static String NumberFieldEditor_ERROR_MESSAGE_MUST_BE;
	public static String NumberFieldEditor_ERROR_MESSAGE_INTERVAL;
	public static String NumberFieldEditor_ERROR_MESSAGE_NO_GREATER;
	public static String NumberFieldEditor_ERROR_MESSAGE_NO_SMALLER;
	public static String DoubleFieldEditor_ERROR_MESSAGE_PART_DECIMAL_VALUE;
	public static String DoubleFieldEditor_ERROR_MESSAGE_PART_NEGATIVE_DECIMAL_VALUE;
	public static String DoubleFieldEditor_ERROR_MESSAGE_PART_POSITIVE_DECIMAL_VALUE;
	public static String IntFieldEditor_ERROR_MESSAGE_PART_INTEGER;
	public static String IntFieldEditor_ERROR_MESSAGE_PART_NATURAL_NUMBER;
	public static String IntFieldEditor_ERROR_MESSAGE_PART_NEGATIVE_INTEGER;
	public static String IntFieldEditor_ERROR_MESSAGE_PART_POSITIVE_INTEGER;
	/**
	 * DateTimeController formats this text with MessageFormat and four arguments: minimum date,
	 * minimum time, maximum date and maximum time.
	 */
	public static String VALUE_MUST_BE_BETWEENVALUE_MUST_BE_BETWEEN_TEXT;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * No instances are made; the fields are read statically.
	 */
	private Messages() {
	}
}
