/*
 * Supplies the dial package's localized UI text, such as dial type names, configuration page
 * labels and validation error messages. When the class is first loaded, its static initializer has
 * NLS fill each public static String field from the resource bundle named by BUNDLE_NAME, matching
 * each property key to the field of the same name.
 */
package com.lansatra.mc.core.ui.dial;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	/**
	 * Base name of the bundle that NLS.initializeMessages looks up; the field names below must
	 * stay equal to the keys in that bundle.
	 */
	private static final String BUNDLE_NAME = "com.lansatra.mc.core.ui.dial.messages"; //$NON-NLS-1$

	public static String DeviceDescriptionFactory_MEMORY_DIAL_TYPE;

	public static String DeviceDescriptionFactory_PERCENT_DIAL_TYPE;

	public static String DeviceDescriptionFactory_TIME_SPAN_MILLISECONDS_DIAL_TYPE;

	public static String DeviceDescriptionFactory_TIME_SPAN_NANOSECONDS_DIAL_TYPE;

	public static String DeviceDescriptionFactory_TIME_SPAN_SECONDS_DIAL_TYPE;

	public static String DialConfigurationPage_BUTTON_COLORS_TEXT;

	public static String DialConfigurationPage_CONFIGURE_DIAL_TITLE_TEXT;

	public static String DialConfigurationPage_DIAL_ATTRIBUTE_FORMATTING_TEXT;

	public static String DialConfigurationPage_DIAL_CONFIGURATION_TEXT;

	public static String DialConfigurationPage_DIAL_MULTIPLIER_TEXT;

	public static String DialConfigurationPage_DIAL_TITLE_TEXT;

	public static String DialConfigurationPage_ERROR_MULTIPLIER_MUST_BE_NUMERIC_TEXT;

	public static String DialConfigurationPage_GRADIENT_END_COLOR_TEXT;

	public static String DialConfigurationPage_GRADIENT_END_MUST_BE_NUMERIC_OR_EMPTY_TEXT;

	public static String DialConfigurationPage_GRADIENT_END_VALUE_TEXT;

	public static String DialConfigurationPage_GRADIENT_START_COLOR_TEXT;

	public static String DialConfigurationPage_GRADIENT_START_MUST_BE_NUMERIC_OR_EMPTY_TEXT;

	public static String DialConfigurationPage_GRADIENT_START_VALUE_TEXT;

	public static String DialConfigurationPage_SHOW_WATERMARK_CHECKBOX_TEXT;

	public static String DialConfigurationPage_WATERMARK_COLOR_TEXT;

	public static String DialConfigurationWizard_CONFIGURE_DIAL_WIZARD_PAGE;

	public static String DialInformationViewer_NAME_TEXT;

	public static String ScientificDeviceDescription_SCIENTIFIC_NOTATION_TEXT;

	public static String SemiScientificDeviceDescription_SMALL_NUMBERS_TEXT;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private so that the class only serves as a holder for the static fields.
	 */
	private Messages() {
	}
	
}
