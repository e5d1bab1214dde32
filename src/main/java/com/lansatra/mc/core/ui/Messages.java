/*
 * Exposes localized strings as static fields that NLS fills from the messages bundle, matching
 * each field to the key of the same name.
 */
package com.lansatra.mc.core.ui;

import org.eclipse.osgi.util.NLS;

/**
 * NLS string keys.
 */
public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.lansatra.mc.core.ui.messages"; //$NON-NLS-1$

	public static String HelpAction_TOOLTIP;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
