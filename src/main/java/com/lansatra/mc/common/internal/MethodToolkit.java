package com.lansatra.mc.common.internal;

/**
 * Helpers for class and method names.
 */
public final class MethodToolkit {
	private MethodToolkit() {
	}

	/**
	 * @param packageName
	 *            the package, <code>null</code> or empty for the default package
	 * @param typeName
	 *            the type name without package
	 * @return the qualified name, for example <code>java.lang.String</code>
	 */
	public static String formatQualifiedName(String packageName, String typeName) {
		if (packageName == null || packageName.length() == 0) {
			return typeName;
		}
		return packageName + '.' + typeName;
	}

	/**
	 * @param qualifiedClassName
	 *            a dotted class name, for example <code>java.lang.String</code>
	 * @return the package part, for example <code>java.lang</code>, empty for the default
	 *         package, or <code>null</code> for a <code>null</code> name
	 */
	public static String getPackageName(String qualifiedClassName) {
		if (qualifiedClassName == null) {
			return null;
		}
		int lastDot = qualifiedClassName.lastIndexOf('.');
		return lastDot < 0 ? "" : qualifiedClassName.substring(0, lastDot); //$NON-NLS-1$
	}
}
