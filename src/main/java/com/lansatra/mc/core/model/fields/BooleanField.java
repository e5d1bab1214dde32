/*
 * Formats Boolean values in two ways. formatObject gives the localized true or false text from
 * Messages for display, while formatForClipboard writes "1" or "0". Any non-Boolean input,
 * including null, falls back to Field's formatting.
 */
package com.lansatra.mc.core.model.fields;

public class BooleanField extends Field {
	public final static String CLIPBOARD_VALUE_TRUE = "1"; //$NON-NLS-1$
	public final static String CLIPBOARD_VALUE_FALSE = "0"; //$NON-NLS-1$
		
	public BooleanField(int i) {
		super(i);
	}

	@Override
	public String formatObject(Object obj) {
		if (obj instanceof Boolean) {
			Boolean b = (Boolean) obj;
			return b.booleanValue() ? Messages.BooleanField_STRING_VALUE_TRUE : Messages.BooleanField_STRING_VALUE_FALSE;
		} else {
			return super.formatObject(obj);
		}
	}

	@Override
	public String formatForClipboard(Object obj) {
		if (obj instanceof Boolean) {
			Boolean b = (Boolean) obj;
			return b.booleanValue() ? CLIPBOARD_VALUE_TRUE : CLIPBOARD_VALUE_FALSE;
		} else {
			return super.formatForClipboard(obj);
		}

	}
}
