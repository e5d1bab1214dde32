package com.lansatra.mc.core.ui.fields;

import com.lansatra.mc.core.model.fields.Field;
import com.lansatra.mc.core.model.fields.Row;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Labels the rows of a field viewer: one column per visible field, in the order of the field
 * array. A column shows its field's format of the row's value at {@link Field#INDEX}; the column
 * of the field with INDEX 0 takes its image from the sub-provider, asked for the row's element.
 */
public class FieldLabelProvider extends LabelProvider implements ITableLabelProvider {
	protected final Field[] m_fields;
	private final ILabelProvider m_subProvider;

	/**
	 * @param fields
	 *            the fields of the columns
	 */
	public FieldLabelProvider(Field[] fields) {
		this(fields, null);
	}

	/**
	 * @param fields
	 *            the fields of the columns
	 * @param subProvider
	 *            gives the images of the rows' elements, or null for none; disposed with this
	 *            provider
	 */
	public FieldLabelProvider(Field[] fields, ILabelProvider subProvider) {
		m_fields = fields;
		m_subProvider = subProvider;
	}

	/**
	 * @return the fields of the columns
	 */
	public Field[] getFields() {
		return m_fields;
	}

	/**
	 * @return the provider of the elements' images, or null
	 */
	public ILabelProvider getSubProvider() {
		return m_subProvider;
	}

	/**
	 * Returns the visible field shown in a column. Column indexes count only visible fields.
	 */
	protected Field getColumnField(int columnIndex) {
		int validColumnIndex = 0;
		for (int i = 0; i < m_fields.length; i++) {
			if (m_fields[i].isVisible()) {
				if (validColumnIndex == columnIndex) {
					return m_fields[i];
				}
				validColumnIndex++;
			}
		}
		return null;
	}

	public String getColumnText(Object element, int columnIndex) {
		Field field = getColumnField(columnIndex);
		if (field != null && element instanceof Row) {
			return field.formatObject(((Row) element).getColumn(field.INDEX));
		}
		return null;
	}

	public Image getColumnImage(Object element, int columnIndex) {
		Field field = getColumnField(columnIndex);
		if (field != null && field.INDEX == 0 && m_subProvider != null && element instanceof Row) {
			return m_subProvider.getImage(((Row) element).getElement());
		}
		return null;
	}

	@Override
	public String getText(Object element) {
		return getColumnText(element, 0);
	}

	@Override
	public Image getImage(Object element) {
		return getColumnImage(element, 0);
	}

	@Override
	public void dispose() {
		if (m_subProvider != null) {
			m_subProvider.dispose();
		}
		super.dispose();
	}
}
