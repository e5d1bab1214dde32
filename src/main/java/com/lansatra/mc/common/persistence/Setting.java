package com.lansatra.mc.common.persistence;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named node of persisted settings, holding named child values.
 */
public class Setting {
	private final String m_tag;
	private final Map<String, Object> m_children = new LinkedHashMap<String, Object>();

	/**
	 * @param tag
	 *            the name of the setting
	 */
	public Setting(String tag) {
		m_tag = tag;
	}

	/**
	 * Stores a child value, replacing any earlier value of that name.
	 * 
	 * @param name
	 *            the name of the child
	 * @param value
	 *            the value
	 */
	public void setChildObject(String name, Object value) {
		m_children.put(name, value);
	}

	/**
	 * @param name
	 *            the name of the child
	 * @param type
	 *            the type of the value
	 * @return the child value, or <code>null</code> if there is none
	 * @throws ClassCastException
	 *             if the value is not of the type
	 */
	public <T> T getChildObject(String name, Class<T> type) {
		return type.cast(m_children.get(name));
	}

	@Override
	public String toString() {
		return m_tag + m_children;
	}
}
