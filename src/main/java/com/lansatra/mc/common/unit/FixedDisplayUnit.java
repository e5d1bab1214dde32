package com.lansatra.mc.common.unit;

/**
 * A display unit with a fixed name and scale: values are divided by the multiplier and shown with
 * the unit name, for example microseconds with multiplier 1000 for values in nanoseconds.
 */
public class FixedDisplayUnit extends DisplayUnit {
	private final String m_unitName;
	private final double m_unitMultiplier;

	/**
	 * @param contentType
	 *            the content type of the values
	 * @param identifier
	 *            the identifier of the unit
	 * @param unitName
	 *            the name shown after the values
	 * @param unitMultiplier
	 *            the number of base units in one of this unit
	 */
	public FixedDisplayUnit(ContentType contentType, String identifier, String unitName, double unitMultiplier) {
		super(contentType, identifier);
		m_unitName = unitName;
		m_unitMultiplier = unitMultiplier;
	}

	/**
	 * @return the number of base units in one of this unit
	 */
	public double getUnitMultiplier() {
		return m_unitMultiplier;
	}

	/**
	 * @return the name shown after the values
	 */
	public String getUnitName() {
		return m_unitName;
	}
}
