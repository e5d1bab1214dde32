package com.lansatra.mc.core.ui.dial;

import org.eclipse.swt.graphics.Image;

/**
 * This is a helper class for IDeviceDescriptions that want to show an image and a 
 * label for a specific value range.
 * The reason this class is needed is due to the label/number relation is not 
 * always held the same way (i.e. kB <-> k).
 */
public class ShiftStep {
	private final String m_name;
	private final Image m_image;
	/**
	 * Start and end are both inclusive, so a value on a shared boundary matches whichever step
	 * comes first in the array.
	 */
	private final double m_start;
	private final double m_end;
	/**
	 * Raw values are divided by this; for example, a factor of 1024 turns 2048 into 2.
	 */
	private final double m_normalizationFactor;
	
	/**
	 * Creates a new shift step.
	 * @param name the display name to use in the dial
	 * @param start the inclusive start value of this range (and major shift value)
	 * @param end the inclusive top value within this range
	 * @param normalizationFactor the factor to divide the raw data by for the values of this shift step. 
	 * @param image the image to paint for this shift step.
	 */
	public ShiftStep(String name, double start, double end, double normalizationFactor, Image image) {
		// Bounds are not checked; a step whose start exceeds its end never matches.
		m_name = name;
		m_normalizationFactor = normalizationFactor;
		m_image = image;
		m_start = start;
		m_end = end;
	}
	
	public String getDialText() {
		return m_name;
	}

	public Image getImage() {
		return m_image;
	}

	public double getNormalizationFactor() {
		return m_normalizationFactor;
	}

	public double getStart() {
		return m_start;
	}

	public double getEnd() {
		return m_end;
	}
}
