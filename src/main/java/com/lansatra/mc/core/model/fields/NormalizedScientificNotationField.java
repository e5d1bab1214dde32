/*
 * Renders numbers in normalized scientific notation. calculateExponential finds the power of ten
 * that brings the magnitude into the range [1, 10), formatCoefficient divides by that power and
 * prints the result with the stored precision, and "×10E" plus the exponent is appended. Display
 * text and tooltip are built the same way. formatExponential2 separately turns an exponent into a
 * string of mapped digit characters.
 */
package com.lansatra.mc.core.model.fields;

import java.text.NumberFormat;

public class NormalizedScientificNotationField extends NumberField {
	private NumberFormat format = NumberFormat.getNumberInstance();

	public NormalizedScientificNotationField(int id, int precision) {
		super(id);
		// The precision is kept as an integer property; getPrecision reads it and falls back to 2
		// if it is absent.
		setInteger("precision", precision); //$NON-NLS-1$
	}

	protected int getPrecision() {
		return getInteger("precision", 2); //$NON-NLS-1$
	}

	@Override
	public String formatObject(Object object) {
		if (object instanceof Number) {
			double number = ((Number) object).doubleValue();
			int exp = calculateExponential(number);
			// For example, 12345 with precision 2 gives exponent 4 and coefficient 1.2345, which
			// prints as "1.23×10E4" in an English locale.
			return formatCoefficient(number, exp, getPrecision()) + "×10E" + exp;
		}

		return super.formatObject(object);
	}

	@Override
	public String getTooltip(Object object) {
		if (object instanceof Number) {
			double number = ((Number) object).doubleValue();
			int exp = calculateExponential(number);
			return formatCoefficient(number, exp, getPrecision()) + "×10E" + exp;
		}

		return super.getTooltip(object);
	}

	private String formatCoefficient(double number, int exp, int precision) {
		format.setMinimumFractionDigits(precision);
		format.setMaximumFractionDigits(precision);
		// The exponent comes from the absolute value, so the sign stays on the coefficient: -0.05
		// gives exponent -2 and coefficient -5.00.
		double value = number / Math.pow(10.0, exp);
		return format.format(value);
	}

	public static String formatExponential2(int exp) {
		if (exp < 0) {
			// The recursion emits digits most significant first: 12 becomes formatExponential2(1)
			// plus the character for 2. An exponent of 0 yields an empty string.
			return "\u207B" + formatExponential2(-exp);
		} else if (exp > 0) {
			return formatExponential2(exp / 10) + formatSuperscriptCharacter(exp % 10);
		} else {
			return "";
		}
	}

	private static String formatSuperscriptCharacter(int integer) {
		// Only the digits 0 to 9 are mapped; any other value throws IllegalArgumentException.
		if (integer == 0) {
			return "\u2070";
		} else if (integer == 1) {
			return "\u00B9";
		} else if (integer == 2) {
			return "\u00B2";
		} else if (integer == 3) {
			return "\u00B3";
		} else if (integer == 4) {
			return "\u2074";
		} else if (integer == 5) {
			return "\u2075";
		} else if (integer == 6) {
			return "\u2076";
		} else if (integer == 7) {
			return "\u2077";
		} else if (integer == 8) {
			return "\u2078";
		} else if (integer == 9) {
			return "\u2079";
		} else {
			throw new IllegalArgumentException("Out of range" + integer);
		}
	}

	public static int calculateExponential(double number) {

		// Infinities and zero give 0; NaN also ends up as 0, because it is not below 1 and never
		// reaches 10 or more.
		if (number == Double.NEGATIVE_INFINITY || number == Double.POSITIVE_INFINITY) {
			return 0;
		}
		if (number == 0) {
			return 0;
		}

		else if (Math.abs(number) < 1) {
			return calculateNegativeExponent(Math.abs(number));

		} else {
			return calculatePositiveExponent(Math.abs(number));
		}
	}

	private static int calculatePositiveExponent(double number) {
		// Divides by 10 until the value is below 10, counting the steps: 12345 gives 4.
		if (number >= 10) {
			return 1 + calculatePositiveExponent(number / 10);
		}
		return 0;
	}

	private static int calculateNegativeExponent(double number) {
		// Multiplies by 10 until the value reaches 1, counting down: 0.005 gives -3.
		if (number < 1) {
			return calculateNegativeExponent(number * 10) - 1;
		} else {
			return 0;
		}
	}

}
