package com.lansatra.mc.core.ui.dial;

/**
 * Converts a dial value to the angle, in radians, used when laying out the dial.
 */
public interface IImageFunction {
	/*
	 * Allows the value to be modified before being fed into the layouter.. 
	 */
	public double toRadians(double currentValue);
}
