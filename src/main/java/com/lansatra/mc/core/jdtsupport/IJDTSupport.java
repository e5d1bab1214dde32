package com.lansatra.mc.core.jdtsupport;

import com.lansatra.mc.common.IMCMethod;
import com.lansatra.mc.common.IMCType;

/**
 * This interface is used to represent the support for the Eclipse Java
 * development tools.
 */
public interface IJDTSupport {
	/**
	 * Method used to open a type in the editor
	 * 
	 * @param mcType
	 *            the type
	 */
	public void openType(IMCType mcType);

	/**
	 * Method used to open a method in the editor
	 * 
	 * @param mcMethod
	 *            the method
	 */
	public void openMethod(IMCMethod mcMethod);

	/**
	 * @return <code>true</code> if support exists
	 */
	public boolean hasOpenSourceCodeSupport();
}
