/*
 * Formats byte counts as readable sizes in binary steps of 1024. Values below 1024 are shown as
 * whole bytes, and larger ones are scaled to kB, MB or GB with exactly two decimals. Every unit
 * string passes through NumberField's getTimeUnit. getTooltip gives the exact unscaled count
 * instead.
 */
package com.lansatra.mc.core.model.fields;

import java.text.NumberFormat;

public class ByteField extends NumberField {
	public final static long BYTE = 1;
	public final static long KILO_BYTE = 1024;
	public final static long MEGA_BYTE = 1024 * 1024;
	public final static long GIGA_BYTE = 1024 * 1024 * 1024;
	
	private static final NumberFormat FRACTION_FORMATTER = NumberFormat.getInstance();
	static {
		FRACTION_FORMATTER.setMinimumFractionDigits(2);
		FRACTION_FORMATTER.setMaximumFractionDigits(2);
	}
	private static final NumberFormat INTEGER_FORMATTER = NumberFormat.getInstance();
	static {
		INTEGER_FORMATTER.setMinimumFractionDigits(0);
		INTEGER_FORMATTER.setMaximumFractionDigits(0);
	}

	public ByteField(int i) {
		super(i);
	}

	@Override
	public String formatObject(Object obj) {
		if (obj instanceof Number) {
			Number number = (Number) obj;
			if (!isValid(number)) {
				return super.formatObject(null);
			}
			long bytes = number.longValue();
			// The unit is picked from the magnitude, so a negative size gets the same unit as its
			// positive value, while the sign stays in the formatted number.
			long absBytes = Math.abs(bytes);
			if (absBytes < KILO_BYTE) {
				// A magnitude of exactly 1 uses the singular unit, whose text already starts with
				// a space.
				if (absBytes == BYTE) {
					return INTEGER_FORMATTER.format(bytes) + getSingleUnit();
				} else {
					return INTEGER_FORMATTER.format(bytes) + ' ' + getUnit();
				}
			} else if (absBytes < MEGA_BYTE) {
				// Example: 1536 bytes gives 1536/1024 = 1.5, formatted as "1.50" followed by
				// getTimeUnit(" kB").
				return FRACTION_FORMATTER.format(((double) bytes) / KILO_BYTE)
						+ getTimeUnit(" kB"); //$NON-NLS-1$
			} else if (absBytes < GIGA_BYTE) {
				return FRACTION_FORMATTER.format(((double) bytes) / MEGA_BYTE)
						+ getTimeUnit(" MB"); //$NON-NLS-1$
			} else {
				return FRACTION_FORMATTER.format(((double) bytes) / GIGA_BYTE)
						+ getTimeUnit(" GB"); //$NON-NLS-1$
			}
		} else {
			return super.formatObject(obj);
		}
	}
	
	private String getSingleUnit() {
		return getTimeUnit(" byte"); //$NON-NLS-1$
	}

	@Override
	public String getUnit() {
		return getTimeUnit("bytes"); //$NON-NLS-1$
	}
	
	@Override
	public String getTooltip(Object obj) {
		if (obj instanceof Number && isValid((Number) obj)) {
			return INTEGER_FORMATTER.format(((Number) obj).longValue()) + ' ' + getUnit();
		}
		return null;
	}
}
