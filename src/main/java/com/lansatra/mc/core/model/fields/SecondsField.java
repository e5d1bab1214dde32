/*
 * Formats a valid number of seconds with TimeSpanField.formatSeconds, adding " s" for display and
 * leaving it off on the clipboard. Invalid values and non-numbers fall back to NumberField's
 * display text.
 */
package com.lansatra.mc.core.model.fields;

public class SecondsField extends NumberField {

	public SecondsField(int id) {
		super(id);
	}

	@Override
	public String formatObject(Object obj) {
		if (obj instanceof Number && isValid((Number) obj)) {
			return TimeSpanField.formatSeconds((Number) obj) + " s"; //$NON-NLS-1$
		} else {
			return super.formatObject(obj);
		}
	}

	@Override
	public String formatForClipboard(Object obj) {
		if (obj instanceof Number && isValid((Number) obj)) {
			return TimeSpanField.formatSeconds((Number) obj);
		} else {
			return super.formatObject(obj);
		}
	}

	@Override
	public String getUnit() {
		return "s"; //$NON-NLS-1$
	}
}
