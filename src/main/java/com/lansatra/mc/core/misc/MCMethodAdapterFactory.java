package com.lansatra.mc.core.misc;

import com.lansatra.mc.common.IMCFrame;
import com.lansatra.mc.common.IMCMethod;

import org.eclipse.core.runtime.IAdapterFactory;

/**
 * Adapter Factory that provides access to the method for an MCFrame.
 */
public class MCMethodAdapterFactory implements IAdapterFactory {
	/**
	 * Must list every type getAdapter can return. The same array is returned to every caller.
	 */
	private final static Class[] ADAPTER_LIST = new Class[] { IMCMethod.class };

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.IAdapterFactory#getAdapter(java.lang.Object
	 * , java.lang.Class)
	 */
	@SuppressWarnings("unchecked")
	public Object getAdapter(Object adaptableObject, Class adapterType) {
		// The class is compared by identity, so only requests for exactly IMCMethod are served.
		// Other types and non-frame objects get null.
		if (adapterType == IMCMethod.class && adaptableObject instanceof IMCFrame) {
			IMCFrame frame = (IMCFrame) adaptableObject;
			return frame.getMethod();
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.IAdapterFactory#getAdapterList()
	 */
	@SuppressWarnings("unchecked")
	public Class[] getAdapterList() {
		return ADAPTER_LIST;
	}

}
