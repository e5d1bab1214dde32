package com.lansatra.mc.common;

/**
 * A Java type (class or interface).
 */
public interface IMCType {
	/**
	 * @return the name of the type, without its package
	 */
	String getTypeName();

	/**
	 * @return the package of the type
	 */
	String getPackageName();
}
