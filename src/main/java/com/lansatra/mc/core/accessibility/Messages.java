/*
 * Loads localized accessibility strings through Eclipse NLS: the static initializer fills the
 * public static String fields from the bundle named by BUNDLE_NAME, matching each field name to a
 * key.
 */
package com.lansatra.mc.core.accessibility;

import org.eclipse.osgi.util.NLS;

/**
 * Provides NLS resource support for the accessibility package.
 *
 */
public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.lansatra.mc.core.accessibility.messages"; //$NON-NLS-1$

	/**
	 * Field names must match the bundle keys exactly, because NLS assigns values by name.
	 */
	public static String AccessibilityConstants_DIAL_ACCESSIBILITY;
	public static String AccessibilityConstants_GRAPH_ACCESSIBILITY;
	public static String AccessibilityConstants_GRAPH_NAVIGATOR_ACCESSIBILITY;
	public static String AccessibilityConstants_LEGEND_TEXT;
	public static String AccessibilityConstants_PIE_CHART_ACCESSIBILITY;
	
	static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages() {
    }
}
