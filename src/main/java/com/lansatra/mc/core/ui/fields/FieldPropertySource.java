/*
 * Exposes one Row's column values as read-only properties for the Eclipse properties view. The
 * constructor builds one descriptor per field, whose id is that field's IDENTIFIER;
 * getPropertyValue maps such an id back to its field and formats the row's value at the field's
 * INDEX. No editor is offered, and set and reset do nothing.
 */
package com.lansatra.mc.core.ui.fields;

import com.lansatra.mc.core.model.fields.Field;
import com.lansatra.mc.core.model.fields.Row;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

public class FieldPropertySource implements IPropertySource {
	
	public static class PropertyDesscriptor implements IPropertyDescriptor {

		private final Field m_field;
		
		public PropertyDesscriptor(Field field) {
			m_field = field;
		}
		
		/**
		 * A null editor leaves the property read-only.
		 */
		public CellEditor createPropertyEditor(Composite parent) {
			return null;
		}

		public String getCategory() {
			return null;
		}

		public String getDescription() {
			return m_field.getDescription();
		}

		public String getDisplayName() {
			return m_field.getName();
		}

		public String[] getFilterFlags() {
			return null;
		}

		public Object getHelpContextIds() {
			return null;
		}

		public Object getId() {
			return m_field.IDENTIFIER;
		}

		public ILabelProvider getLabelProvider() {
			return null;
		}

		/**
		 * Reports no descriptor as compatible with any other.
		 */
		public boolean isCompatibleWith(IPropertyDescriptor anotherProperty) {
			return false;
		}
		
	}
	
	private final Field[] m_fields;
	private final IPropertyDescriptor[] m_descriptors;
	private final Row m_row;

	public FieldPropertySource(Field[] fields, Row row) {
		m_fields = fields;
		m_row = row;
		// Descriptors are built once, in field order, and the same array is returned on every
		// call.
		m_descriptors = new PropertyDesscriptor[m_fields.length];
		for(int n = 0; n < fields.length; n++) {
			m_descriptors[n] = new PropertyDesscriptor(m_fields[n]);
		}
	}
	
	/**
	 * @return the row whose values are shown
	 */
	public Row getRow() {
		return m_row;
	}

	public Object getEditableValue() {
		return null;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		return m_descriptors;
	}

	public Object getPropertyValue(Object id) {
		for(int n = 0; n < m_fields.length; n++) {
			// Compared with ==, so the id matches only when it is the very object that getId
			// returned for that field; an unknown id gives null.
			if (m_fields[n].IDENTIFIER == id) {
				return m_fields[n].formatObject(m_row.COLUMNS[m_fields[n].INDEX]);
			}
		}
		return null;
	}

	public boolean isPropertySet(Object id) {
		return false;
	}

	public void resetPropertyValue(Object id) {
		
	}

	public void setPropertyValue(Object id, Object value) {
		
	}

}
