/*
 * Formats byte rates with binary prefixes. BinaryPrefix picks a prefix for the value and scales
 * it, and the result gets two decimals plus the matching unit string from SPACED_UNITS. getTooltip
 * instead shows the unscaled rate in bytes/s.
 */
package com.lansatra.mc.core.model.fields;

import com.lansatra.mc.common.unit.BinaryPrefix;

import java.text.NumberFormat;

public class FrequencyByteField extends NumberField {
	
	private final static NumberFormat FORMATTER = NumberFormat.getInstance();
	private final static String[] SPACED_UNITS;
	
	static {
		FORMATTER.setMinimumFractionDigits(2);
		FORMATTER.setMaximumFractionDigits(2);
		
		BinaryPrefix[] prefixes = BinaryPrefix.values();
		SPACED_UNITS = new String[prefixes.length];
		
		// Index 0 has no prefix and reads "bytes/s"; each higher index joins the prefix's SI
		// symbol with "B/s".
		SPACED_UNITS[0] = " bytes/s"; //$NON-NLS-1$
		for (int i = 1; i < prefixes.length; i++) {
			SPACED_UNITS[i] = new StringBuilder(" ").append(prefixes[i].prefixSI).append("B/s").toString(); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
	
	public FrequencyByteField(int i) {
		super(i);
	}

	@Override
	public String formatObject(Object obj) {
		if (obj instanceof Number) {
			Number number = (Number) obj;
			if (isValid(number)) {
				double value = number.doubleValue();
				BinaryPrefix prefix = BinaryPrefix.getFloorPrefix(value);
				// The unit string is chosen by prefix.log1024(), so that value must equal the
				// prefix's position in values().
				return FORMATTER.format(prefix.convertTo(value)) + SPACED_UNITS[prefix.log1024()];
			}
		}
		return super.formatObject(obj);
	}

	@Override
	public String getUnit() {
		return "bytes/s"; //$NON-NLS-1$
	}
	
	@Override
	public String getTooltip(Object obj) {
		if (obj instanceof Number && isValid((Number) obj)) {
			return FORMATTER.format(((Number) obj).doubleValue()) + ' ' + getUnit();
		}
		return null;
	}
}
