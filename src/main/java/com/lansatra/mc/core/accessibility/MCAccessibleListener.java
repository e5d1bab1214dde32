package com.lansatra.mc.core.accessibility;

import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;

/**
 * Accessible listener that gives a control the name set on it.
 */
public class MCAccessibleListener extends AccessibleAdapter {
	private String m_name;

	/**
	 * @param name
	 *            the name that assistive technologies are told for the control
	 */
	public void setName(String name) {
		m_name = name;
	}

	@Override
	public void getName(AccessibleEvent e) {
		e.result = m_name;
	}
}
