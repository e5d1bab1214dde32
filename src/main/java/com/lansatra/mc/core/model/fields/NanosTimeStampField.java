/*
 * Formats a nanosecond timestamp by converting its long value to fractional milliseconds,
 * formatted by a private TimeField; values that are not numbers fall back to NumberField.
 */
package com.lansatra.mc.core.model.fields;

public final class NanosTimeStampField extends NumberField {

	private static final long NANOS_PER_MILLIS = 1000 * 1000;

	private final TimeField MILLIS_TIME_FIELD = new TimeField(0);

	public NanosTimeStampField(int id) {
		super(id);
	}

	@Override
	public String formatObject(Object object) {
		if (object instanceof Number) {
			long nanos = ((Number) object).longValue();
			return MILLIS_TIME_FIELD.formatObject(new Double(nanos / (double) NANOS_PER_MILLIS));
		}

		return super.formatObject(object);
	}

}
