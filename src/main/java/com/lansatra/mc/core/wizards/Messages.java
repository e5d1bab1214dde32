package com.lansatra.mc.core.wizards;

import org.eclipse.osgi.util.NLS;

/**
 * NLS fills each public static field from the bundle entry whose key equals the field name.
 */
public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.lansatra.mc.core.wizards.messages"; //$NON-NLS-1$

	/**
	 * Label of the button that checks every element of the tree.
	 */
	public static String TreeContentProviderWizardPage_SELECT_ALL_TEXT;

	/**
	 * Label of the button that unchecks every element of the tree.
	 */
	public static String TreeContentProviderWizardPage_DESELECT_ALL_TEXT;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
