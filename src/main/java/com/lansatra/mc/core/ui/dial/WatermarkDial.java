package com.lansatra.mc.core.ui.dial;

import com.lansatra.mc.core.misc.MCColor;

/**
 * An implementation of a dial provider that has a fixed color and always shows
 * the maximum value. To be used as a watermark.
 */
public class WatermarkDial implements IDialProvider {
	private double m_maxValue = Double.NEGATIVE_INFINITY;
	private MCColor m_color;

	public WatermarkDial(MCColor color) {
		m_color = color;
		// The alpha is set on the color object passed in.
		m_color.setAlpha(50);
	}

	public MCColor getColor(Object input) {
		return m_color;
	}

	public double getValue(Object input) {
		// Keeps the highest value seen since the last clearWatermark. Non-numeric input leaves it
		// unchanged.
		m_maxValue = Math.max(getDoubleValue(input), m_maxValue);
		return m_maxValue;
	}

	private double getDoubleValue(Object input) {
		if (input instanceof Number) {
			return ((Number) input).doubleValue();
		} else {
			return Double.NEGATIVE_INFINITY;
		}
	}

	public void clearWatermark() {
		// After this, the next numeric input becomes the new maximum.
		m_maxValue = Double.NEGATIVE_INFINITY;
	}

}
