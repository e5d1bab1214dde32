/*
 * Holds the localized menu texts: when the class loads, NLS fills each public static String field
 * from the bundle entry whose key equals the field name.
 */
package com.lansatra.mc.core.handlers;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name NLS uses to find the properties files holding these texts.
	 */
	private static final String BUNDLE_NAME = "com.lansatra.mc.core.handlers.messages"; //$NON-NLS-1$

	public static String FieldViewerContributionFactory_VIEW_COLUMNS_MENU_TEXT;
	public static String FieldViewerContributionFactory_SORT_COLUMNS_MENU_TEXT;
	public static String FieldViewerContributionFactory_CONFIGURE_TEXT;

	public static String FieldViewerContributionFactory_METHOD_CLASS_MENU_TEXT;
	public static String FieldViewerContributionFactory_METHOD_CLASS_PACKAGE_NAME_VISIBLE_TEXT;
	public static String FieldViewerContributionFactory_METHOD_CLASS_VISIBLE_TEXT;
	public static String FieldViewerContributionFactory_METHOD_PARAMETERS_MENU_TEXT;
	public static String FieldViewerContributionFactory_METHOD_PARAMETERS_PACKAGE_VISIBLE_TEXT;
	public static String FieldViewerContributionFactory_METHOD_PARAMETERS_VISIBLE_TEXT;
	public static String FieldViewerContributionFactory_METHOD_RETURN_VALUE_MENU_TEXT;
	public static String FieldViewerContributionFactory_SORT_ASCENDING_TEXT;
	public static String FieldViewerContributionFactory_SORT_DESCENDING_TEXT;
	public static String FieldViewerContributionFactory_METHOD_RETURN_VALUE_PACKAGE_NAME_VISIBLE_TEXT;
	public static String FieldViewerContributionFactory_METHOD_RETURN_VALUE_VISIBLE_TEXT;
	/**
	 * A MessageFormat pattern whose {0} receives the method field's name.
	 */
	public static String FieldViewerContributionFactory_SETTINGS_METHOD_FIELD_X_TEXT;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private, so the class serves only as a holder of static texts.
	 */
	private Messages() {
	}
}
