package com.lansatra.mc.common.debug;

/**
 * Debug mode of the program, switched on with the system property
 * <code>com.lansatra.mc.debug=true</code>.
 */
public final class Debug {
	private static final String PROPERTY_DEBUG = "com.lansatra.mc.debug"; //$NON-NLS-1$

	private Debug() {
	}

	/**
	 * @return <code>true</code> if the program runs in debug mode
	 */
	public static boolean isDebug() {
		return Boolean.getBoolean(PROPERTY_DEBUG);
	}
}
