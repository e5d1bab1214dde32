/*
 * Supplies the localized strings for the table context menu, the filter control, the table section
 * and the table settings dialog. When the class loads, its static block has NLS read the bundle
 * named by BUNDLE_NAME and assign each public static String field the value of the key with the
 * same name.
 */
package com.lansatra.mc.core.ui.fields;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name of the properties bundle that NLS loads, so moving or renaming that file means
	 * changing this constant to match.
	 */
	private static final String BUNDLE_NAME = "com.lansatra.mc.core.ui.fields.messages"; //$NON-NLS-1$

	/**
	 * NLS binds by field name, so each field must keep exactly the name of its key in the bundle,
	 * and renaming one means renaming the key too.
	 */
	public static String BasicFieldMenuHandler_TABLE_MENU_CLIPBOARD_SETTINGS_TEXT;
	public static String BasicFieldMenuHandler_TABLE_MENU_COPY_TEXT;
	public static String BasicFieldMenuHandler_TABLE_MENU_CONFIGURE_TABLE_TEXT;
	public static String BasicFieldMenuHandler_TABLE_MENU_MORE_TEXT;
	public static String BasicFieldMenuHandler_TABLE_MENU_SELECT_ALL_TEXT;
	public static String BasicFieldMenuHandler_TABLE_MENU_COPY_ONLY_VISIBLE_COLUMNS_TEXT;
	public static String BasicFieldMenuHandler_TABLE_MENU_COPY_AS_RAW_DATA_TEXT;
	public static String BasicFieldMenuHandler_TABLE_MENU_RETURN_VALUE_TEXT;
	public static String BasicFieldMenuHandler_TABLE_MENU_CLASS_TEXT;
	public static String BasicFieldMenuHandler_TABLE_MENU_PARAMETERS_TEXT;
	public static String BasicFieldMenuHandler_TABLE_MENU_VISIBLE_TEXT;
	public static String BasicFieldMenuHandler_TABLE_MENU_PACKAGE_NAME_TEXT;
	public static String FieldViewerFilterControl_FILTER_SINGLE_COLUMN_TEXT;
	public static String FieldViewerFilterControl_TYPE_FILTER_TOOLTIP_TEXT;
	public static String TableSectionPart_FILTER_COLUMN_TEXT;
	public static String TableSectionPart_TABLE_SETTINGS_TEXT;
	public static String TableSettingsDialog_TABLE_SETTINGS_TITLE;
	public static String TableSettingsDialog_TABLE_SETTINGS_DESCRIPTION_TEXT;
	public static String TableSettingsDialog_ASCENDING;
	public static String TableSettingsDialog_DESCENDING;
	public static String TableSettingsDialog_MINIMUM_WIDTH;
	public static String TableSettingsDialog_INITIAL_SORT_ORDER_ASCENDING;
	public static String TableSettingsDialog_VISIBLE;
	public static String TableSettingsDialog_MINIMUM_WIDTH_IN_PIXELS;
	public static String TableSettingsDialog_WEIGHT_FACTOR;
	public static String TableSettingsDialog_INITIAL_SORT_ORDER;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * The private constructor blocks instances, because the class only holds static strings.
	 */
	private Messages() {
	}
}
