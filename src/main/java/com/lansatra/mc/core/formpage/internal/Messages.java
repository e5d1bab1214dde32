/*
 * Holds this package's localized strings: the static block has NLS fill each public static String
 * field from the messages bundle named by BUNDLE_NAME, matching bundle entries by field name.
 */
package com.lansatra.mc.core.formpage.internal;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.lansatra.mc.core.formpage.internal.messages"; //$NON-NLS-1$
	public static String FormPageContributionToolkit_OTHER_GROUP_TEXT;
	public static String FormPageContributionToolkit_UNKNOWN_TAB_GROUP_NAME_TEXT;
	public static String MCFormEditor_SAVEING_PAGE_X;
	public static String MCFormPage_FORM_PAGE_TITLE_UNKNOWN;
	public static String SAVING_X_NUMBER_OF_PARTS0;

	// Forbidden constructor
	private Messages() {
	}

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

}
