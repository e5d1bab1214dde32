/*
 * Base for numeric columns: formats numbers with shared locale NumberFormat instances and prints
 * the default text for values that isValid treats as missing. The clipboard variants swap
 * non-breaking spaces for plain ones, for example in thousands separators. A time-based flag lets
 * subclasses append "/s" to a unit through getTimeUnit.
 */
package com.lansatra.mc.core.model.fields;

import java.text.NumberFormat;

public class NumberField extends Field {

	/**
	 * These instances are static and shared by all fields; formatNumberForClipboardWithPrecision
	 * rewrites the fraction digits of the second one on each call.
	 */
	private static NumberFormat m_numberFormat = NumberFormat.getInstance();
	private static NumberFormat m_numberHighPrecision = NumberFormat.getInstance();

	public NumberField(int id) {
		super(id);
	}

	public static boolean isValid(Number number) {
		// minimum values, NaN and negative infinity mark missing values
		if (number instanceof Integer) {
			// Positive infinity counts as valid, and any other Number type, such as Short or
			// BigDecimal, is always valid.
			if (number.intValue() != Integer.MIN_VALUE) {
				return true;
			}
			return false;
		} else if (number instanceof Long) {
			if (number.longValue() != Long.MIN_VALUE) {
				return true;
			}
			return false;
		} else if (number instanceof Double) {
			if ((!isPatchedNanosNA(number.doubleValue())) && (!Double.isNaN(number.doubleValue()))
					&& (number.doubleValue() != Double.NEGATIVE_INFINITY)) {
				return true;
			}
			return false;
		} else if (number instanceof Float) {
			if (!Float.isNaN(number.floatValue()) && (number.floatValue() != Float.NEGATIVE_INFINITY)) {
				return true;
			}
			return false;
		}

		return true;
	}

	private static boolean isPatchedNanosNA(double doubleValue) {
		// Long.MIN_VALUE nanoseconds converted to milliseconds
		if (doubleValue == -9.223372036854775E12) {
			return true;
		}
		return false;
	}

	public static String formatNumber(Number obj) {
		if (isValid(obj)) {
			return m_numberFormat.format(obj);
		} else {
			return defaultFormat(null);
		}
	}

	/*
	 * Exchanges non-breaking spaces, such as those used as thousands
	 * separators, with normal spaces.
	 */
	protected static String removeNonBreakingSpace(String str) {
		return str.replace('\u00a0', ' ');
	}

	public static String formatNumberForClipboard(Number obj) {
		return removeNonBreakingSpace(formatNumber(obj));
	}

	public static String formatNumberForClipboardWithPrecision(Number obj, int precision) {
		if (isValid(obj)) {
			// Setting both limits gives exactly that many decimals: 1.5 with precision 3 gives
			// "1.500".
			m_numberHighPrecision.setMaximumFractionDigits(precision);
			m_numberHighPrecision.setMinimumFractionDigits(precision);
			return removeNonBreakingSpace(m_numberHighPrecision.format(obj));
		} else {
			return defaultFormat(null);
		}
	}

	public void setTimeBased(boolean derivative) {
		setBoolean("timeBased", derivative);
	}

	public boolean getTimeBased() {
		return getBoolean("timeBased", false);
	}

	protected String getTimeUnit(String unitStr) {
		// With the flag set, "MB" becomes "MB/s".
		return getTimeBased() ? (unitStr + "/s") : unitStr;
	}

	@Override
	public String formatObject(Object obj) {
		if (obj instanceof Number) {
			return formatNumber((Number) obj);
		} else {
			return super.formatObject(obj);
		}
	}

	@Override
	public String formatForClipboard(Object obj) {
		if (obj instanceof Number) {
			return formatNumberForClipboard((Number) obj);
		} else {
			// Non-numbers get Field's display text, without the non-breaking-space replacement.
			return super.formatObject(obj);
		}
	}

}
