/*
 * Formats a nanosecond duration by dividing it by one million and passing the milliseconds to a
 * private TimeSpanField: 2,500,000 ns becomes 2.5 ms.
 */
package com.lansatra.mc.core.model.fields;

public final class NanosTimeSpanField extends NumberField {

	private static final long NANOS_PER_MILLIS = 1000 * 1000;

	private final TimeSpanField MILLIS_TIME_SPAN_FIELD = new TimeSpanField(0);

	public NanosTimeSpanField(int id) {
		super(id);
	}

	@Override
	public String formatObject(Object object) {
		if (object instanceof Number) {
			double millis = ((Number) object).doubleValue() / NANOS_PER_MILLIS;
			return MILLIS_TIME_SPAN_FIELD.formatObject(new Double(millis));
		}

		return super.formatObject(object);
	}
}
