package com.lansatra.mc.common.porting;

/**
 * Stand-ins for library calls that old Java versions lack.
 */
public final class JDK14Util {
	private JDK14Util() {
	}

	/**
	 * @param s
	 *            the text
	 * @return <code>true</code> if the text is "true", ignoring case
	 */
	public static boolean parseBoolean(String s) {
		return Boolean.valueOf(s).booleanValue();
	}

	/**
	 * @param clazz
	 *            the class
	 * @return the name of the class as in the source, without package or enclosing class
	 */
	public static String getSimpleName(Class<?> clazz) {
		return clazz.getSimpleName();
	}
}
