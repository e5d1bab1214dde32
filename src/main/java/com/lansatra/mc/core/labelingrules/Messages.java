/*
 * Holds localized display strings whose names start with NameConverter. The static initializer
 * lets NLS assign each public static String field the bundle value whose key equals the field
 * name.
 */
package com.lansatra.mc.core.labelingrules;

import org.eclipse.osgi.util.NLS;

/**
 * class containing messages used in this plugin
 */
public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.lansatra.mc.core.labelingrules.messages"; //$NON-NLS-1$
	public static String NameConverter_JVM_TYPE_HOTSPOT;
	public static String NameConverter_JVM_TYPE_JROCKIT;
	public static String NameConverter_JVM_TYPE_UNKNOWN;
	public static String NameConverter_JVM_TYPE_OTHER;
	public static String NameConverter_JVM_ARCH_32BIT;
	public static String NameConverter_JVM_ARCH_64BIT;
	public static String NameConverter_JVM_ARCH_UNKNOWN;
	public static String NameConverter_JVM_ARCH_OTHER;
	public static String NameConverter_DEBUG;
	public static String NameConverter_LOCAL_NAME_TEMPLATE;
	public static String NameConverter_UNKNOWN_LOCAL_JVM;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * The constructor is private because only the static fields are used, so the class is never
	 * instantiated.
	 */
	private Messages() {
	}
}
