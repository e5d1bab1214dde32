package com.lansatra.mc.common.unit;

/**
 * Describes the unit of a series of values: how they are shown, and whether they are a derivative
 * over time (a rate per second).
 */
public class UnitDescriptor {
	private final DisplayUnit m_displayUnit;
	private final boolean m_derivative;

	/**
	 * @param displayUnit
	 *            the unit in which the values are shown
	 * @param derivative
	 *            <code>true</code> if the values are per second
	 */
	public UnitDescriptor(DisplayUnit displayUnit, boolean derivative) {
		m_displayUnit = displayUnit;
		m_derivative = derivative;
	}

	/**
	 * @return the unit in which the values are shown
	 */
	public DisplayUnit getDisplayUnit() {
		return m_displayUnit;
	}

	/**
	 * @return <code>true</code> if the values are per second
	 */
	public boolean getDerivative() {
		return m_derivative;
	}
}
