/*
 * Turns a millisecond count into a readable span such as "1 h 02 m 03 s 456 ms", starting at the
 * largest nonzero unit and padding lower units to two digits. formatObject checks the value, then
 * the private formatTimeSpan splits the magnitude into units and gets the unit prefix from the
 * public overload. The number formats are static, shared by every instance and set up once in the
 * static block; m_digits only affects clipboard text.
 */
package com.lansatra.mc.core.model.fields;

import java.text.NumberFormat;

/**
 * This class formats a number which holds ms to a value with the unit
 * [s, m, h, or d]
 */
public class TimeSpanField extends NumberField {

	protected static final String DAYS_HOURS_SEPARATOR = " d "; //$NON-NLS-1$
	protected static final String HOURS_MINUTES_SEPARATOR = " h "; //$NON-NLS-1$
	protected static final String MINUTES_SECONDS_SEPARATOR = " m "; //$NON-NLS-1$
	protected static final String SECONDS_MILLIS_SEPARATOR = " s "; //$NON-NLS-1$
	protected static final String END_MILLIS_SEPARATOR = " "; //$NON-NLS-1$
	protected static final String NO_TIME_SPAN = "0 s"; //$NON-NLS-1$
	protected static final String MICROS_END = " \u00B5s"; //$NON-NLS-1$
	public static final String SECOND_END = " s"; //$NON-NLS-1$
	protected static final int SECONDS_PER_MINUTE = 60;
	protected static final int MINUTES_PER_HOUR = 60;
	protected static final int HOURS_PER_DAY = 24;
	protected static final int MILLIS_PER_SECOND = 1000;
	protected static NumberFormat noFractions = NumberFormat.getNumberInstance();
	protected static NumberFormat integerTwoDigit = NumberFormat.getNumberInstance();
	protected static NumberFormat integerThreeDigit = NumberFormat.getNumberInstance();
	protected static NumberFormat secondsFormat;
	protected static NumberFormat millisHighPrecisionFormat;
	protected static NumberFormat millisFractionFormat = NumberFormat.getInstance();

	/**
	 * Fraction digits for non-Double clipboard values; 3 unless the two-argument constructor sets
	 * it.
	 */
	private int m_digits;
	
	static {
		noFractions.setMaximumFractionDigits(0);
		// Two integer digits make 5 print as "05" so lower units stay aligned.
		integerTwoDigit.setMinimumIntegerDigits(2);
		integerTwoDigit.setMaximumIntegerDigits(2);
		integerTwoDigit.setMaximumFractionDigits(0);
		integerThreeDigit.setMinimumIntegerDigits(3);
		integerThreeDigit.setMaximumIntegerDigits(3);
		integerThreeDigit.setMaximumFractionDigits(0);
		secondsFormat = NumberFormat.getInstance();
		secondsFormat.setMaximumFractionDigits(3);
		secondsFormat.setMinimumFractionDigits(3);
		millisFractionFormat.setMaximumFractionDigits(3);
		millisFractionFormat.setMinimumFractionDigits(3);
		millisHighPrecisionFormat = NumberFormat.getInstance();
		millisHighPrecisionFormat.setMaximumFractionDigits(9);
		millisHighPrecisionFormat.setMinimumFractionDigits(0);
	}
	
	public TimeSpanField(int id) {
		this(id, 3);
	}
	
	public TimeSpanField(int id, int digits) {
		super(id);
		m_digits = digits;
	}

	public String formatObject(Object object) {
		if (object instanceof Number) {
			Number time = (Number) object;
			if (!isValid(time)) {
				return super.formatObject(null);
			}
			return formatTimeSpan(time);
		}
		return super.formatObject(object);
	}

	private String formatTimeSpan(Number number) {
		// Do not convert 0 to an empty string
		if(number.doubleValue() == 0) return NO_TIME_SPAN;
		// Units are split from the truncated magnitude and the sign is put back later, e.g.
		// 90061001 gives 1 d, 1 h, 1 m, 1 s and 1 ms.
		long total_millis = Math.abs(number.longValue()); // WE WANT TOTAL MILLIS - no funny stuff - so we do NOT fail on negative input
		long total_seconds = total_millis / MILLIS_PER_SECOND;
		long total_minutes = total_seconds / SECONDS_PER_MINUTE;
		long total_hours = total_minutes / MINUTES_PER_HOUR;
		long total_days = total_hours / HOURS_PER_DAY;
		long days = total_days;
		long hours = total_hours - (total_days * HOURS_PER_DAY);
		long minutes = total_minutes - (total_hours * MINUTES_PER_HOUR);
		long seconds = total_seconds - (total_minutes * SECONDS_PER_MINUTE);
		long millis = total_millis - (total_seconds* MILLIS_PER_SECOND);

		double d = number.doubleValue();
		// What remains below a whole second, fraction included; for 1500.25 it is 500.25.
		double fractionMillis = Math.abs(d) - (total_seconds * MILLIS_PER_SECOND);
		String timeSpan = formatTimeSpan(days, hours, minutes, seconds);
		// Add the negative sign for negative input
		String sign=number.doubleValue() < 0 ? "-" : "";
		timeSpan = sign + timeSpan;
		// With nothing below a second the trailing separator is trimmed, e.g. 60000 gives "1 m 00
		// s".
		if (fractionMillis == 0) {
			return timeSpan.trim();
		} else {
			if(number instanceof Double) {
				// Doubles keep their fraction: below one millisecond it is shown in microseconds,
				// e.g. 0.25 gives "250.000 µs", otherwise 1500.25 gives "1 s 500.250 ms".
				if(fractionMillis < 1) return timeSpan + millisFractionFormat.format(fractionMillis * 1000) + MICROS_END;
				else return timeSpan + millisFractionFormat.format(fractionMillis) + END_MILLIS_SEPARATOR + getUnit();
			} else {
				// No need to print millis as decimal
				if(total_seconds > 0) {
					// Whole-number types print padded millis after the prefix, e.g. 1005 gives "1
					// s 005 ms"; under a second the full value is printed, e.g. 250 gives "250
					// ms".
					return timeSpan + integerThreeDigit.format(millis) + END_MILLIS_SEPARATOR + getUnit();
				} else {
					return noFractions.format(number) + END_MILLIS_SEPARATOR + getUnit();						
				}
			}
		}
	}

	/**
	 * Each part ends with its separator and a space; when all units are zero the result is empty
	 * so callers can append sub-second text alone.
	 */
	public String formatTimeSpan(long days, long hours, long minutes, long seconds) {
		if (days > 0) {
			return noFractions.format(days) + DAYS_HOURS_SEPARATOR + integerTwoDigit.format(hours)
					+ HOURS_MINUTES_SEPARATOR  + integerTwoDigit.format(minutes) 
					+ MINUTES_SECONDS_SEPARATOR+ integerTwoDigit.format(seconds)
					+ SECONDS_MILLIS_SEPARATOR;
		} else if (hours > 0) {
			return noFractions.format(hours) + HOURS_MINUTES_SEPARATOR  + integerTwoDigit.format(minutes)
					+ MINUTES_SECONDS_SEPARATOR  + integerTwoDigit.format(seconds)
					+ SECONDS_MILLIS_SEPARATOR;
		} else if (minutes > 0) {
			return noFractions.format(minutes) + MINUTES_SECONDS_SEPARATOR  + integerTwoDigit.format(seconds)
					+ SECONDS_MILLIS_SEPARATOR;
		} else if (seconds > 0) {
			return noFractions.format(seconds) + SECONDS_MILLIS_SEPARATOR;
		} else {
			return "";
		}
	}

	/**
	 * Divides by 1000 and keeps exactly three fraction digits, e.g. 1500 gives 1.500.
	 */
	public static String formatSeconds(Number millis) {
		return secondsFormat.format(new Double(millis.doubleValue() / MILLIS_PER_SECOND));
	}

	public String formatForClipboard(Object object) {
		if ((object instanceof Number) && isValid(((Number) object))) {
			// Doubles use nine fraction digits so sub-millisecond parts survive copying.
			if(object instanceof Double) {
				// Doubles are written with a fixed high precision
				return NumberField.formatNumberForClipboardWithPrecision((Number)object, 9);
			} else {
				return NumberField.formatNumberForClipboardWithPrecision((Number)object, m_digits);
			}
		}
		return super.formatForClipboard(null);
	}

	/**
	 * Yes, yes, yes milliseconds, but use the getUnit method when printing to the table
	 * since you may want to do someting else.
	 * @see com.lansatra.mc.core.model.fields.NumberField#getUnit()
	 */	
	public String getUnit() {
		return "ms"; //$NON-NLS-1$
	}
	
	public String getTooltip(Object object) {
		if (object instanceof Number && isValid((Number) object)) {
			// Shows seconds with three decimals, e.g. 2500 gives "2.500 s".
			return millisFractionFormat.format(((Number) object).doubleValue() / MILLIS_PER_SECOND) + SECOND_END;
		} else {
			return null;
		}
	}

}
