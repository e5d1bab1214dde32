package com.lansatra.mc.core.model.fields;

/**
 * FixedItemsField converts an integer value to text by using it as an index into a fixed list of
 * item strings.
 */
public class FixedItemsField extends Field {
	protected final String[] m_items;

	public FixedItemsField(int idx, String[] items) {
		super(idx);
		m_items = items;
	}

	@Override
	public String formatObject(Object obj) {
		if (obj instanceof Integer) {
			return getItemString(((Integer) obj).intValue());
		} else if (obj instanceof Long) {
			// The long is narrowed to int before the range check. For example, 4294967296L narrows
			// to 0 and selects the first item.
			return getItemString((int) ((Long) obj).longValue());
		} else {
			return super.formatObject(obj);
		}
	}
	
	/**
	 * An index outside the array gives the N/A text instead of throwing.
	 */
	public String getItemString(int index) {
		if(index >= 0 && index < m_items.length) {
			return m_items[index];
		} else {
			return super.formatObject(null);
		}
	}

	@Override
	public String formatForClipboard(Object obj) {
		return formatObject(obj);
	}
}
