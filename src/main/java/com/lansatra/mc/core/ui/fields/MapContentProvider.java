package com.lansatra.mc.core.ui.fields;

import com.lansatra.mc.core.model.fields.Field;
import com.lansatra.mc.core.model.fields.StringField;

import java.util.Map;

/**
 * Content provider for viewing a Map of Objects together with their keys.
 */
public class MapContentProvider extends AbstractFieldTableContentProvider {

	/**
	 * Declared before the fields because static initializers run in textual order. Each field
	 * takes the current count, so the key gets 0, the value 1, and the count ends at 2.
	 */
	public static int FIELD_COUNT = 0;
	/**
	 * The key of the Map entry.
	 */
	public final static Field FIELD_KEY = new StringField(FIELD_COUNT++);
	/**
	 * The value of the Map entry.
	 */
	public final static Field FIELD_VALUE = new StringField(FIELD_COUNT++);
	
	static {
		FieldToolkit.initializeFields("com.lansatra.mc.core.ui.fields.fields", MapContentProvider.class); //$NON-NLS-1$
	}
	
	@Override
	public Object[] getColumnObject(Object element) {
		Map.Entry entry = (Map.Entry)element;
		Object result[] = new Object[FIELD_COUNT];
		result[FIELD_KEY.INDEX] = entry.getKey();
		result[FIELD_VALUE.INDEX] = entry.getValue();
		return result;
	}

	@Override
	public Object[] getRowElements(Object inputElement) {
		if (inputElement instanceof Map) {
			Map map = (Map)inputElement;
			return map.entrySet().toArray();
		}
		// Input other than a Map yields null, not an empty array.
		return null;
	}
}
