/*
 * Shows its values through one chosen child field: display text, clipboard text and unit all
 * delegate to the selected child. The choice is kept both as a reference and as the child's
 * IDENTIFIER in a property. When the reference is null, initializeDefaultSelection picks the first
 * supported child and then switches to the one whose identifier matches the saved property.
 */
package com.lansatra.mc.core.model.fields;

public abstract class MultiField extends Field {
	private Field m_field;
	public final String PROPERTY_SELECTED_FIELD = "selected_field"; //$NON-NLS-1$

	public MultiField(int id) {
		super(id);
	}

	public abstract Field[] getSupportedChildren();

	public abstract Field[] getChildren();

	public void selectField(Field field) {
		m_field = field;
		if (field != null) {
			// Selecting null clears the reference but keeps the old identifier, so the next
			// getSelectedField restores that earlier choice if it is still supported.
			setProperty(PROPERTY_SELECTED_FIELD, field.IDENTIFIER);
		}
		setChanged();
	}

	public Field getSelectedField() {
		if (m_field == null) {
			initializeDefaultSelection();
		}
		return m_field;
	}

	@Override
	public String formatObject(Object obj) {
		Field selectedField = getSelectedField();
		if (selectedField != null) {
			return selectedField.formatObject(obj);
		}
		return super.formatObject(obj);
	}

	@Override
	public String formatForClipboard(Object obj) {
		Field selectedField = getSelectedField();
		if (selectedField != null) {
			return selectedField.formatForClipboard(obj);
		}
		return super.formatForClipboard(obj);
	}

	@Override
	public String getUnit() {
		Field selectedField = getSelectedField();
		if (selectedField != null) {
			return selectedField.getUnit();
		}
		return null;
	}

	public void initializeDefaultSelection() {
		Field[] children = getSupportedChildren();
		if (children.length > 0) {
			m_field = children[0];
		}
		String identifier = getProperty(PROPERTY_SELECTED_FIELD);
		for (int n = 0; n < children.length; n++) {
			if (children[n].IDENTIFIER.equals(identifier)) {
				m_field = children[n];
			}
		}
	}

}
