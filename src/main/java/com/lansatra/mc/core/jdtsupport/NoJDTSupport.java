package com.lansatra.mc.core.jdtsupport;

import com.lansatra.mc.common.IMCMethod;
import com.lansatra.mc.common.IMCType;

/**
 * This class is an implementation of IJDTSupport that returns
 * <code>false</code>. It is used when no JDT support exists or when lookup of
 * this support failed.
 */
public class NoJDTSupport implements IJDTSupport {
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lansatra.mc.core.jdtsupport.IJDTSupport#hasOpenSourceCodeSupport()
	 */
	public boolean hasOpenSourceCodeSupport() {
		// Callers can check this before offering open actions, since openType and openMethod here
		// do nothing.
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lansatra.mc.core.jdtsupport.IJDTSupport#openMethod(com.lansatra.mc.common.IMCMethod)
	 */
	public void openMethod(IMCMethod method) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lansatra.mc.core.jdtsupport.IJDTSupport#openType(com.lansatra.mc.common.IMCType)
	 */
	public void openType(IMCType type) {
	}

}
