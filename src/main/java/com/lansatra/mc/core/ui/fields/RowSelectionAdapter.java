/*
 * Converts selected objects: a Row becomes its element, and any other object is returned
 * unchanged.
 */
package com.lansatra.mc.core.ui.fields;

import com.lansatra.mc.core.model.fields.Row;

import org.eclipse.jface.viewers.ISelectionProvider;

public final class RowSelectionAdapter extends SelectionAdapter {

	public RowSelectionAdapter(ISelectionProvider selectionProvider) {
		super(selectionProvider);
	}

	public Object convertSelectedObject(Object obj) {
		if (obj instanceof Row) {
			return ((Row) obj).getElement();
		} else {
			return obj;
		}
	}
}
