package com.lansatra.mc.core.ui.dial;

import com.lansatra.mc.core.misc.MCColor;

/**
 * This interface is used by the dial view to extract values and colors from input objects.
 */
public interface IDialProvider {
	/**
	 * @param input the input object
	 * @return the dial value
	 */
	public double getValue(Object input);

	/**
	 * @param input the input object
	 * @return the dial color
	 */
	public MCColor getColor(Object input);

}
