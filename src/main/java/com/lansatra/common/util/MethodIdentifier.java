package com.lansatra.common.util;

/**
 * Identifies a Java method by its declaring class, its name and its descriptor.
 */
public class MethodIdentifier {
	private final String m_className;
	private final String m_methodName;
	private final MethodDescriptor m_descriptor;

	/**
	 * @param className
	 *            the qualified name of the declaring class, dotted or with slashes
	 * @param methodName
	 *            the name of the method
	 * @param descriptor
	 *            the descriptor of the method
	 */
	public MethodIdentifier(String className, String methodName, MethodDescriptor descriptor) {
		m_className = className.replace('/', '.');
		m_methodName = methodName;
		m_descriptor = descriptor;
	}

	/**
	 * @return the qualified, dotted name of the declaring class
	 */
	public String getClassName() {
		return m_className;
	}

	/**
	 * @return the name of the declaring class without its package
	 */
	public String getNonQualifiedClassName() {
		return m_className.substring(m_className.lastIndexOf('.') + 1);
	}

	/**
	 * @return the name of the method
	 */
	public String getMethodName() {
		return m_methodName;
	}

	/**
	 * @return the descriptor of the method
	 */
	public MethodDescriptor getDescriptor() {
		return m_descriptor;
	}

	@Override
	public String toString() {
		return m_className + '.' + m_methodName + m_descriptor;
	}
}
