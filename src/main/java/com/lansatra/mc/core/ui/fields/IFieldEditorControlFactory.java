package com.lansatra.mc.core.ui.fields;

import com.lansatra.mc.core.model.fields.Field;

import org.eclipse.swt.widgets.Control;

/**
 * Factory that creates an in-place editor for editing a Field value.
 */
public interface IFieldEditorControlFactory {
	/**
	 * Creates an in-place editor for editing a Field value.
	 * @param treeEditor the FieldTreeEditor initializing the editing
	 * @param field the field that will be edited
	 * @return the created editor control
	 */
	Control createControl(FieldTreeEditor treeEditor, Field field);
}
