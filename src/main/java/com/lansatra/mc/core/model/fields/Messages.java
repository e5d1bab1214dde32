/*
 * Localized strings for the field classes: the static block has NLS fill each public static String
 * from the messages bundle, using the entry whose key equals the field name, so a renamed field
 * needs a matching bundle key.
 */
package com.lansatra.mc.core.model.fields;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.lansatra.mc.core.model.fields.messages"; //$NON-NLS-1$
	public static String BooleanField_STRING_VALUE_FALSE;
	public static String BooleanField_STRING_VALUE_TRUE;
	public static String Field_N_A;
	public static String ThreadField_JAVA_THREAD_ID_TOOLTIP;
	public static String TicksFields_TICKS_UNIT_X_TEXT;

	public static String MethodField_TOOLTIP_NATIVE_MSG;
	public static String MethodField_TOOLTIP_FILE_NO_LINE_MSG;
	public static String MethodField_TOOLTIP_FILE_WITH_LINE_MSG;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
