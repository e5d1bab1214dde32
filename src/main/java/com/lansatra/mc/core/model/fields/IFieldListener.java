/*
 * Callback that receives the field that changed and the property that changed on it.
 */
package com.lansatra.mc.core.model.fields;

public interface IFieldListener {
	void changed(Field source, Object property);
}
