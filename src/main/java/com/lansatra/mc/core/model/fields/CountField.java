/*
 * Formats numbers as whole counts through a shared NumberFormat with no fraction digits, so
 * fractions are rounded, for example 2.6 becomes "3". Numbers that fail isValid show Field's
 * not-available text. The clipboard text is the same string passed through removeNonBreakingSpace.
 */
package com.lansatra.mc.core.model.fields;

import java.text.NumberFormat;

public class CountField extends NumberField {
	
	private static NumberFormat NUMBER_FORMAT = NumberFormat.getInstance();
	static {
		NUMBER_FORMAT.setMaximumFractionDigits(0);
		NUMBER_FORMAT.setMinimumFractionDigits(0);
	}

	public CountField(int i) {
		super(i);
	}

	@Override
	public String formatObject(Object obj) {
		if(obj instanceof Number) {
			return formatNumber((Number)obj);
		}
		else {
			return super.formatObject(obj);
		}
	}

	@Override
	public String formatForClipboard(Object obj) {
		if(obj instanceof Number) {
			return formatNumberForClipboard((Number)obj);
		}
		else {
			return super.formatObject(obj);
		}
	}
	
	public static String formatNumber(Number num) {
		if(isValid(num)) {
			return NUMBER_FORMAT.format(num);
		}
		else {
			return defaultFormat(null);
		}
	}
	
	public static String formatNumberForClipboard(Number num) {
		return removeNonBreakingSpace(formatNumber(num));
	}
	
}
