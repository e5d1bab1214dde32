package com.lansatra.common.util;

/**
 * The JVM descriptor of a method, with dotted class names, for example
 * <code>(I[Ljava.lang.String;)V</code>. Equal by value.
 */
public class MethodDescriptor {
	private final String m_formalDescriptor;

	/**
	 * @param descriptor
	 *            a JVM method descriptor; slashes in class names are turned into dots
	 */
	public MethodDescriptor(String descriptor) {
		m_formalDescriptor = descriptor.replace('/', '.');
	}

	/**
	 * @return the descriptor with dotted class names
	 */
	public String getFormalDescriptor() {
		return m_formalDescriptor;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof MethodDescriptor && m_formalDescriptor.equals(((MethodDescriptor) o).m_formalDescriptor);
	}

	@Override
	public int hashCode() {
		return m_formalDescriptor.hashCode();
	}

	@Override
	public String toString() {
		return m_formalDescriptor;
	}
}
