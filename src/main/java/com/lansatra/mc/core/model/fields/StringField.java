package com.lansatra.mc.core.model.fields;

/**
 * A text field whose clipboard text equals its displayed text.
 */
public class StringField extends Field {
	public static final String PROPERTY_MULTI_LINE = "multiLine"; //$NON-NLS-1$

	public StringField(int id) {
		super(id);
	}

	/**
	 * Default is to just use the formatted data.
	 */
	@Override
	public String formatForClipboard(Object obj) {
		return formatObject(obj);
	}

}
