/*
 * Formats the highest number seen so far for a field. Both getDescription and getValue raise the
 * stored maximum as they run. clearWatermark resets it.
 */
package com.lansatra.mc.core.ui.dial;

import com.lansatra.mc.core.model.fields.Field;

/**
 * An implementation of a dial information provider for the watermark.
 */
public class WatermarkDialFieldInformation implements IDialInformationProvider {
	private final Field m_field;
	/**
	 * Holds negative infinity until a Number arrives, and again after clearWatermark.
	 */
	private double m_maximum = Double.NEGATIVE_INFINITY;

	public WatermarkDialFieldInformation(Field field) {
		m_field = field;
	}

	public String getDescription(Object value) {
		return m_field.getTooltip(getMax(value));
	}

	public String getName(Object value) {
		return m_field.getName();
	}

	public String getValue(Object value) {
		return m_field.formatObject(getMax(value));
	}

	/**
	 * Non-numeric input leaves the maximum unchanged. For example, inputs 5, then "x", then 3 all
	 * yield 5.
	 */
	protected Double getMax(Object value) {
		if (value instanceof Number) {
			Number n = (Number) value;
			m_maximum = Math.max(n.doubleValue(), m_maximum);
		}
		return new Double(m_maximum);
	}

	public void clearWatermark() {
		m_maximum = Double.NEGATIVE_INFINITY;
	}
}
