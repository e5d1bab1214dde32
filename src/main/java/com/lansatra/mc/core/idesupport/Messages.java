/*
 * Holds the localized strings for this package. When the class is first used, its static
 * initializer has NLS fill each public static String field with the bundle entry whose key matches
 * the field name. IIDESupport reads two of these fields to build its status constants.
 */
package com.lansatra.mc.core.idesupport;

import org.eclipse.osgi.util.NLS;

/**
 * messages class used by idesupport plugin to localise strings
 */
public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.lansatra.mc.core.idesupport.messages"; //$NON-NLS-1$

	public static String JobFileWrite_ERROR_FILE_WRITE_FAILED;
	public static String JobFileWrite_MESSAGE_FILE_WRITE_SUCCESS;
	public static String IIDE_SUPPORT_FILE_EXISTS;
	public static String IIDE_SUPPORT_FILE_PATH_IS_A_FOLDER;
	public static String BasicIDESupport_FILE_ALREADY_EXIST_TITLE;
	public static String BasicIDESupport_FILE_ALREADY_MESSAGE_TEXT;
	public static String JobFileAppend_ERROR_FILE_APPEND_FAILED;
	public static String JobFileAppend_MESSAGE_FILE_APPEND_SUCCESS;
	public static String JobFileDelete_ERROR_FILE_DELETE_FAILED;
	public static String JobFileDelete_MESSAGE_FILE_DELETE_SUCCESSFUL;

	static {
		// This runs on first access to the class, so the fields are set before any caller reads
		// them.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
