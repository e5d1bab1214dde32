/*
 * Keeps its unit name and conversion factor as field properties, so both sit under
 * identifier-prefixed keys in the shared Properties. The factor is parsed once and then cached
 * until setConversionFactor clears the cache.
 */
package com.lansatra.mc.core.model.fields;

import java.text.NumberFormat;

/**
 * A number field that divides its values by a fixed conversion factor and appends a fixed unit
 * name.
 */
public class FixedUnitField extends NumberField {
	private final static String UNIT_NAME = "unit"; //$NON-NLS-1$
	private final static String CONVERSION_FACTOR = "conversionFactor"; //$NON-NLS-1$
	private static NumberFormat s_numberFormat = NumberFormat.getInstance();
	static {
		s_numberFormat.setMaximumFractionDigits(3);
		s_numberFormat.setMinimumFractionDigits(3);
	}
	/**
	 * NaN means the factor has not been parsed yet; getConversionFactor fills it in on first use.
	 */
	private double m_cachedFactor = Double.NaN;

	public FixedUnitField(int columnIndex) {
		super(columnIndex);
	}

	void setUnit(String unitName) {
		setProperty(UNIT_NAME, unitName);
	}

	void setConversionFactor(double conversionFactor) {
		m_cachedFactor = Double.NaN;
		setProperty(CONVERSION_FACTOR, Double.toString(conversionFactor));
	}

	@Override
	public String formatObject(Object obj) {
		if(obj instanceof Number) {
			Number num = (Number)obj;
			if(isValid(num)) {
				// Example: 1500 with a factor of 1000 gives "1.500", followed by a space and the
				// unit; three decimals are always shown.
				return s_numberFormat.format(num.doubleValue() / getConversionFactor()) + " " + getUnit(); //$NON-NLS-1$
			}
		}
		// Non-numbers and invalid numbers both show Field's not-available text.
		return defaultFormat(null);
	}

	double getConversionFactor() {
		if(Double.isNaN(m_cachedFactor)) {
			m_cachedFactor = parseFactor();
		}
		return m_cachedFactor;
	}

	@Override
	public String getUnit() {
		String unitName = getProperty(UNIT_NAME);
		if (unitName == null) {
			return ""; //$NON-NLS-1$
		} else {
			return unitName;
		}
	}

	private double parseFactor() {
		String value = getProperty(CONVERSION_FACTOR);
		if (value != null) {
			try {
				return Double.parseDouble(getProperty(CONVERSION_FACTOR));
			} catch (NumberFormatException e) {
				// A missing or unparsable factor means the value is not scaled.
				return 1.0;
			}
		}
		return 1.0;
	}

}
