/*
 * Renders one field's cell: the text comes from the field formatting the row's column value, while
 * image, font and colors are delegated to optional providers that are given the row's model
 * element. Factory holds those providers and builds one such column provider per field; disposing
 * the factory disposes its image provider.
 */
package com.lansatra.mc.core.ui.fields;

import com.lansatra.mc.core.model.fields.Field;
import com.lansatra.mc.core.model.fields.Row;

import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ViewerCell;

/**
 * Base class for providing label (icon, labels, fonts, colors) for a datamodel to a column.
 */
public class DelegatingFieldColumnLabelProvider extends FieldColumnLabelProvider {

	public static class Factory extends LabelProvider implements IFieldCellLabelProviderFactory {
		protected final ILabelProvider imageProvider;
		protected final IFontProvider fontProvider;
		protected final IColorProvider colorProvider;

		/**
		 * With a single provider, it is also used for fonts and colors only if it implements those
		 * interfaces; otherwise they stay null and update leaves those attributes unset.
		 */
		public Factory(ILabelProvider labelProvider) {
			this(labelProvider, labelProvider instanceof IFontProvider ? (IFontProvider) labelProvider : null,
					labelProvider instanceof IColorProvider ? (IColorProvider) labelProvider : null);
		}

		public Factory(ILabelProvider labelProvider, IFontProvider fontProvider) {
			this(labelProvider, fontProvider, null);
		}

		public Factory(ILabelProvider imageProvider, IFontProvider fontProvider, IColorProvider colorProvider) {
			this.imageProvider = imageProvider;
			this.fontProvider = fontProvider;
			this.colorProvider = colorProvider;
		}

		@Override
		public CellLabelProvider createCellLabelProvider(Field field, ResourceManager rsrcManager) {
			return new DelegatingFieldColumnLabelProvider(field, rsrcManager, imageProvider, fontProvider, colorProvider);
		}

		@Override
		public void dispose() {
			// Only the image provider is disposed here; font and color providers passed in
			// separately are left to their owner.
			if (imageProvider != null) {
				imageProvider.dispose();
			}
			super.dispose();
		}
	}

	protected final ILabelProvider imageProvider;

	protected final IFontProvider fontProvider;

	protected final IColorProvider colorProvider;

	public DelegatingFieldColumnLabelProvider(Field field, ResourceManager rsrcManager, ILabelProvider imageProvider,
			IFontProvider fontProvider, IColorProvider colorProvider) {
		super(field, rsrcManager);
		this.imageProvider = imageProvider;
		this.fontProvider = fontProvider;
		this.colorProvider = colorProvider;
	}

	@Override
	public void update(ViewerCell cell) {
		// The viewer's elements must be Row objects, or this cast throws ClassCastException.
		Row element = (Row) cell.getElement();

		//The Field knows its position in the row's column array
		//through INDEX.
		Object cellElement = element.getColumn(field.INDEX);

		cell.setText(field.formatObject(cellElement));

		// Only the field with INDEX 0 gets an image; the image provider sees the model element,
		// and without one the field's own image for the cell value is used.
		if (field.INDEX == 0) {
			if (imageProvider != null) {
				cell.setImage(imageProvider.getImage(element.getElement()));
			} else {
				cell.setImage(get(field.getImage(cellElement)));
			}
		}

		// Font and colors depend on the model element, so every column of a row gets the same
		// ones.
		if (fontProvider != null) {
			cell.setFont(fontProvider.getFont(element.getElement()));
		}

		if (colorProvider != null) {
			cell.setForeground(colorProvider.getForeground(element.getElement()));
			cell.setBackground(colorProvider.getBackground(element.getElement()));
		}
	}

}
