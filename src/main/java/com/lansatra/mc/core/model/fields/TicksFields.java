package com.lansatra.mc.core.model.fields;

import java.text.MessageFormat;

/**
 * This class will format a long/double as ticks or with unit sec.
 * "value" tics. If you know the number of tics per second you can call setTickPerSecond()
 * which will make this into a TimeSpan field. 
 */
public class TicksFields extends Field {
	private final TimeSpanField TIME_SPAN_FIELD = new TimeSpanField(0);
	private final NumberField NUMBER_FIELD = new NumberField(0);
	private double m_tickPerSecond;
	
	public TicksFields(int id) {
		super(id);
		// NaN means the rate is unknown, so values print as raw ticks until setTickPerSecond is
		// called.
		m_tickPerSecond = Double.NaN;
	}
	
	public String formatObject(Object object) {
		if (object instanceof Number) {
			// NEGATIVE_INFINITY also counts as unset; any other rate, including 0, takes the
			// conversion branch.
			if (m_tickPerSecond == Double.NEGATIVE_INFINITY || Double.isNaN(m_tickPerSecond)) {
				return MessageFormat.format(Messages.TicksFields_TICKS_UNIT_X_TEXT, object);
			} else {
				// Adding .0 to force it to be double.
				double d = 1000.0 * ((Number) object).doubleValue() / m_tickPerSecond;
				// Called like this to make it create a Double
				return TIME_SPAN_FIELD.formatObject(new Double(d));
			}
		}
		// Non-numbers are formatted as null, not as the object itself.
		return defaultFormat(null);
	}

	public String formatForClipboard(Object object) {
		if (object instanceof Number) {
			if (m_tickPerSecond == Double.NEGATIVE_INFINITY || Double.isNaN(m_tickPerSecond)) {
				return NUMBER_FIELD.formatForClipboard(object);
			} else {
				// Adding .0 to force it to be double.
				double d = 1000.0 * ((Number) object).doubleValue() / m_tickPerSecond;
				// Called like this to make it create a Double
				return TIME_SPAN_FIELD.formatForClipboard(new Double(d));
			}
		}
		return defaultFormat(null);
	}

	public void setTickPerSecond(double ticksPerSecond) {
		m_tickPerSecond = ticksPerSecond;
	}

	public double getTicksPerSecond() {
		return m_tickPerSecond;
	}
	
}
