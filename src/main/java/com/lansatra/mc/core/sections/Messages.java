/*
 * Loads localized strings through NLS, which fills each public static String field from the bundle
 * key of the same name.
 */
package com.lansatra.mc.core.sections;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	
	private static final String BUNDLE_NAME = "com.lansatra.mc.core.sections.messages"; //$NON-NLS-1$

	public static String ViewerSectionPart_SELECT_ALL_TEXT;

	static {
		// Initiate message strings.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
