package com.lansatra.mc.core.ui.fields;

import com.lansatra.mc.core.CorePlugin;
import com.lansatra.mc.core.model.fields.Field;
import com.lansatra.mc.core.model.fields.Row;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITableFontProvider;
import org.eclipse.swt.graphics.Font;

/**
 * Bold set labels for the specified fields.
 */
public class BoldFieldLabelProvider extends FieldLabelProvider implements ITableFontProvider {
	/**
	 * @param fields The fields to provide labels for.
	 */
	public BoldFieldLabelProvider(Field[] fields) {
		super(fields);
	}
	/**
	 * @param fields The fields to provide labels for.
	 * @param imageProvider The label provider to delegate to.
	 */
	public BoldFieldLabelProvider(Field[] fields, ILabelProvider imageProvider) {
		super(fields, imageProvider);
	}
	/**
	 * Get the Font.
	 * @see org.eclipse.jface.viewers.ITableFontProvider#getFont(java.lang.Object,
	 * int)
	 */
	@Override
	public Font getFont(Object element, int columnIndex) {
		if (element instanceof Row) {
			int validColumnIndex = 0;
			// columnIndex counts only visible columns, so the visible fields are counted to find
			// the matching field. With fields A hidden, B and C visible, column 1 maps to C.
			for (int i = 0; i < m_fields.length; i++) {
				if (m_fields[i].isVisible()) {
					if (validColumnIndex == columnIndex) {
						return getFontForColumn(m_fields[i]);
					}
					validColumnIndex++;
				}
			}
		}
		return CorePlugin.getDefault().getFontColorToolkit().getNormalTableFont();
	}

	/**
	 * @param field The field get formating for.
	 * @return The font.
	 */
	protected Font getFontForColumn(Field field) {
		// A field with no "bold" setting gets the normal font.
		if (field.getBoolean("bold", false)) {
			return CorePlugin.getDefault().getFontColorToolkit().getBoldTableFont();
		} else {
			return CorePlugin.getDefault().getFontColorToolkit().getNormalTableFont();
		}
	}
}
