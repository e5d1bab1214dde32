/*
 * Shows Long values as upper-case hex after "0x", the same on the clipboard, while other types use
 * NumberField. Negative values come out in two's complement, so -1 becomes "0xFFFFFFFFFFFFFFFF".
 */
package com.lansatra.mc.core.model.fields;

public class HexField extends NumberField {
	public HexField(int i) {
		super(i);
	}

	@Override
	public String formatObject(Object obj) {
		if(obj instanceof Long) {
			Long l = (Long)obj;
			return "0x" + Long.toHexString(l.longValue()).toUpperCase(); //$NON-NLS-1$
		}else {
			return super.formatObject(obj);
		}
	}

	@Override
	public String formatForClipboard(Object obj) {
		return formatObject(obj);
	}
}
