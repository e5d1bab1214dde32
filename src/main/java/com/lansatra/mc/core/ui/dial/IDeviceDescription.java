package com.lansatra.mc.core.ui.dial;

import org.eclipse.swt.graphics.Point;

/**
 * Describes a dial face: its image, label text and normalization factor, each chosen from the
 * minimum and maximum of the range being shown.
 */
public interface IDeviceDescription {
	/**
	 * Sentinel that getNormalizationFactor returns for an unsupported range; being negative
	 * infinity, it cannot be mistaken for a real divisor.
	 */
	public static final double NOT_VALID_RANGE = Double.NEGATIVE_INFINITY;
	
	/**
	 * @return the id of this device description
	 */
	public String getIdentifier();
	
	/*
	 * The text to show on the dial for the given range
	 */
	public String getText(double minValue, double maxValue);
	
	/**
	 * @return the image description, or null if this range of values is not supported
	 */
	public ImageDescription getImageDescription(double minValue, double maxValue);
	
	/**
	 * Normalize the max value so that it fits to what is visible on the dial
	 * @param maxValue the value to get the normalization factor for
	 * @return the normalization factor to divide by, or NOT_VALID_RANGE if this range is not supported
	 */
	public double getNormalizationFactor(double minValue, double maxValue);
	
	/**
	 * @return the size of this device description
	 */
	public Point getSize();

	/**
	 * @return the displayname of this device
	 */
	public String getDisplayname();
}
