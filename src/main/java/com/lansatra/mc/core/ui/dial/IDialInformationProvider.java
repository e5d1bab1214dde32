package com.lansatra.mc.core.ui.dial;

/**
 * An interface for providing information to the dial.
 */
public interface IDialInformationProvider {
	/**
	 * @return the name of the current data point
	 */
	String getName(Object input);

	/**
	 * @return the description of the current data point, may be null
	 */
	String getDescription(Object input);

	/**
	 * @return the formatted value of the current data point
	 */
	String getValue(Object input);

}
