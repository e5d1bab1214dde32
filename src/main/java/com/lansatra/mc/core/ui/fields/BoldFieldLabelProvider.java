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
			// columnIndex counts only visible columns: with field A hidden and B, C visible,
			// column 1 maps to C.
			Field field = getColumnField(columnIndex);
			if (field != null) {
				return getFontForColumn(field);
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
