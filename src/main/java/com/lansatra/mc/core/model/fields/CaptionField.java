/*
 * Shows any value through its toString, for both display and clipboard; a null value throws
 * NullPointerException.
 */
package com.lansatra.mc.core.model.fields;

public class CaptionField extends Field {

	public CaptionField(int i) {
		super(i);
	}

	@Override
	public String formatObject(Object obj) {
		return obj.toString();
	}

	@Override
	public String formatForClipboard(Object obj) {
		return formatObject(obj);
	}

}
