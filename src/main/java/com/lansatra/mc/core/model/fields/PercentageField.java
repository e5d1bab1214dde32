/*
 * Shows fractions as percentages with a fixed number of decimals, 2 by default: 0.1234 shows as
 * "12.34%" in an English locale. Clipboard text has no percent sign; the value is scaled by 100
 * and formatted through NumberField's clipboard path, so it gives "12.34". Invalid values and
 * non-numbers show the default text.
 */
package com.lansatra.mc.core.model.fields;

import java.text.NumberFormat;

public class PercentageField extends NumberField {

	private final NumberFormat m_percentageFormat = NumberFormat.getPercentInstance();

	public PercentageField(int id) {
		this(id, 2);
	}

	public PercentageField(int id, int accuracy) {
		super(id);
		m_percentageFormat.setMinimumFractionDigits(accuracy);
		m_percentageFormat.setMaximumFractionDigits(accuracy);
	}

	@Override
	public String formatObject(Object obj) {
		if (obj instanceof Number && isValid((Number) obj)) {
			return m_percentageFormat.format(((Number) obj).doubleValue());
		} else {
			return defaultFormat(null);
		}
	}

	@Override
	public String formatForClipboard(Object obj) {
		if (obj instanceof Number) {
			return formatNumberForClipboard(new Double(100 * ((Number) obj).doubleValue()));
		} else {
			return defaultFormat(null);
		}
	}

	@Override
	public String getUnit() {
		return "%"; //$NON-NLS-1$
	}
}
