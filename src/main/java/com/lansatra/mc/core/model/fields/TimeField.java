/*
 * Formats a number as a short date with a medium-length time, reading it as milliseconds since the
 * epoch through a DateFormat shared by all instances, then appends the millisecond part unless
 * showMillis is false; invalid or non-numeric input goes to NumberField.
 */
package com.lansatra.mc.core.model.fields;

import java.text.DateFormat;

/**
 * Extends NumberField to format in a nice way.
 */
public class TimeField extends NumberField {
	private static final String MILLIS = "ms"; //$NON-NLS-1$
	private static final String SECOND_MILLIS_SEPARATOR = " "; //$NON-NLS-1$
	private static DateFormat m_dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
	
	public TimeField(int id) {
		super(id);
	}

	public String formatObject(Object object) {
		if ((object instanceof Number) && isValid(((Number) object))) {
			String s = m_dateFormat.format((Number) object);
			if (getShowMillis()) {
				// The remainder by 1000 gives the millisecond part, e.g. 1005 yields " 005ms"
				// after the date text.
				s += SECOND_MILLIS_SEPARATOR + zeroPad(((Number) object).longValue() % 1000) + MILLIS;
			}
			return s;
		}
		return super.formatObject(object);
	}
		
	public boolean getShowMillis() {
		return getBoolean("showMillis", true); //$NON-NLS-1$
	}

	public void setShowMillis(boolean show) {
		setProperty("showMillis", new Boolean(show).toString()); //$NON-NLS-1$
	}
	
	/**
	 * Pads to three digits so milliseconds line up, e.g. 7 becomes "007".
	 */
	private static String zeroPad(long value) {
		if (value < 10) {
			return "00" + Long.toString(value); //$NON-NLS-1$
		} else if (value < 100) {
			return "0" + Long.toString(value); //$NON-NLS-1$
		} else {
			return Long.toString(value);
		}
	}
	
	public String formatForClipboard(Object object) {
		return formatObject(object);
	}
}
