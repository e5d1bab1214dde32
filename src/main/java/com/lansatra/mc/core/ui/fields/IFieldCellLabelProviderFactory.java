package com.lansatra.mc.core.ui.fields;

import com.lansatra.mc.core.model.fields.Field;

import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.jface.viewers.CellLabelProvider;

/**
 * Factory to create cell label provider suitable for
 * a specific Field.
 */
public interface IFieldCellLabelProviderFactory {
	/**
	 * Create a cell label provider suitable for a specific Field.
	 * @param field the field to create a cell label provider for
	 * @param resourceManager ResourceManager from which resources should be acquired if needed.
	 * The cell label provider should dispose these resources when disposed.
	 * @return the created cell label provider
	 */
	public CellLabelProvider createCellLabelProvider(Field field, ResourceManager resourceManager);
}
