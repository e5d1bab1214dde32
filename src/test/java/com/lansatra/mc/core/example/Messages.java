/*
 * Fills the public static fields with localized strings when the class is first used. NLS matches
 * each field to the bundle key of the same name, so renaming a field needs the same change in the
 * messages bundle.
 */
package com.lansatra.mc.core.example;

import org.eclipse.osgi.util.NLS;

/**
 * Localized strings of the example.
 */
public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.lansatra.mc.core.example.messages"; //$NON-NLS-1$

	public static String RuntimeEditor_GROUP_MEMORY;
	public static String RuntimeEditor_GROUP_SYSTEM;
	public static String RuntimeEditor_PAGE_USAGE;
	public static String RuntimeEditor_PAGE_PROPERTIES;
	public static String RuntimeEditor_PAGE_THREADS;
	public static String RuntimeEditor_SECTION_POOLS;
	public static String RuntimeEditor_INPUT_TOOLTIP;
	public static String PoolDialSection_TITLE;
	public static String PropertiesSection_TITLE;
	public static String ThreadsSection_TITLE;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Only the static fields are used, so instances are not allowed.
	 */
	private Messages() {
	}
}
