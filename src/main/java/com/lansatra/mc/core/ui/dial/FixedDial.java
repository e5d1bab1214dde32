package com.lansatra.mc.core.ui.dial;

import com.lansatra.mc.core.misc.MCColor;

/**
 * An implementation of a dial provider that has a fixed color. It shows the input
 * value if it is a number, and the fixed value otherwise.
 */
public class FixedDial implements IDialProvider {
	private final double m_value;
	private final MCColor m_color;

	public FixedDial(MCColor color) {
		m_color = color;
		// Without a fixed value, non-numeric input yields negative infinity.
		m_value = Double.NEGATIVE_INFINITY;
	}

	public FixedDial(MCColor color, double value) {
		m_value = value;
		m_color = color;
	}

	public MCColor getColor(Object input) {
		return m_color;
	}

	public double getValue(Object input) {
		// Numbers pass through unchanged; any other input, including null, gets the fixed value.
		if (input instanceof Number) {
			return ((Number) input).doubleValue();
		} else {
			return m_value;
		}
	}

}
