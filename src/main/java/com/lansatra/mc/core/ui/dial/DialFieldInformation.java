/*
 * Adapts a Field to IDialInformationProvider: the name ignores the value, while the description
 * and displayed value come from the field's tooltip and formatting for that value.
 */
package com.lansatra.mc.core.ui.dial;

import com.lansatra.mc.core.model.fields.Field;

public class DialFieldInformation implements IDialInformationProvider {
	private final Field m_field;
	
	public DialFieldInformation(Field field) {
		m_field = field;
	}
	
	public String getDescription(Object value) {
		return m_field.getTooltip(value);
	}

	public String getName(Object value) {
		return m_field.getName();
	}

	public String getValue(Object value) {
		return m_field.formatObject(value);
	}
}
