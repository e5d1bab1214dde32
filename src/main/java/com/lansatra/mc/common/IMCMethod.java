package com.lansatra.mc.common;

import com.lansatra.common.util.MethodIdentifier;

/**
 * A Java method as the monitoring tool shows it: its name, class, package, signature and, where
 * known, its source location and modifiers.
 */
public interface IMCMethod {
	/**
	 * Returns the method as text, for example <code>void java.lang.Thread.run()</code>, showing the
	 * parts the flags ask for.
	 * 
	 * @param showReturnValue
	 *            show the return type
	 * @param showReturnValuePackage
	 *            qualify the return type with its package
	 * @param showClassName
	 *            show the declaring class
	 * @param showClassPackageName
	 *            qualify the declaring class with its package
	 * @param showArguments
	 *            show the parameter types, else "(...)" for a method that has parameters
	 * @param showArgumentsPackage
	 *            qualify the parameter types with their packages
	 * @return the text, or <code>null</code> when the method has none of its own
	 */
	String getHumanReadable(boolean showReturnValue, boolean showReturnValuePackage, boolean showClassName,
			boolean showClassPackageName, boolean showArguments, boolean showArgumentsPackage);

	/**
	 * @return the name of the method
	 */
	String getMethodName();

	/**
	 * @return the name of the declaring class, without its package
	 */
	String getClassName();

	/**
	 * @return the package of the declaring class
	 */
	String getPackageName();

	/**
	 * @return whether the method is native, or <code>null</code> if unknown
	 */
	Boolean getIsNative();

	/**
	 * @return the source file name, or <code>null</code> if unknown
	 */
	String getFileName();

	/**
	 * @return the source line number, or <code>null</code> if unknown
	 */
	Integer getLineNumber();

	/**
	 * @return the modifiers as in {@link java.lang.reflect.Modifier}, or <code>null</code> if
	 *         unknown
	 */
	Integer getModifier();

	/**
	 * @return the identifier of the method (class, name and descriptor)
	 */
	MethodIdentifier getMethodIdentfier();

	/**
	 * @return the JVM descriptor of the method with dotted class names, for example
	 *         <code>(I[Ljava.lang.String;)V</code>
	 */
	String getFormalDescriptor();
}
