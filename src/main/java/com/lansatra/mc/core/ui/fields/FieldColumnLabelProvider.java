package com.lansatra.mc.core.ui.fields;

import com.lansatra.mc.core.model.fields.Field;
import com.lansatra.mc.core.model.fields.Row;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.graphics.Image;

/**
 * Labels one table column. Each element is a Row, and this column's value is read at field.INDEX.
 */
public class FieldColumnLabelProvider extends CellLabelProvider
{

    /** Factory to use when creating the column label providers. */
	public static class Factory extends LabelProvider implements IFieldCellLabelProviderFactory {
		public CellLabelProvider createCellLabelProvider(Field field, ResourceManager rsrcManager) {
			return new FieldColumnLabelProvider(field, rsrcManager);
		}
	}
	
  // The field of this column
  protected final Field field;
  private ResourceManager rsrcManager;

  // Create a column label provider for a field
  public FieldColumnLabelProvider(Field field, ResourceManager rsrcManager)
  {
    assert (field != null);
    this.field = field;

    assert (rsrcManager != null);
    this.rsrcManager = rsrcManager;
  }

  // Update a cell in this column
  public void update(ViewerCell cell) {
    // Elements must be Row instances; any other type throws ClassCastException.
    Row row = (Row) cell.getElement();
    Object cellElement = row.getColumn(field.INDEX);
    cell.setText(field.formatObject(cellElement));
    
    // Only the first column shows an image
    if (field.INDEX == 0) {
        cell.setImage(get(field.getImage(cellElement)));
    }
  }

protected Image get(ImageDescriptor imgDesc) {
	// The resource manager owns the returned images. A null descriptor gives no image and skips
	// the lookup.
	return (imgDesc != null) ? rsrcManager.get(imgDesc) : null;
}

// Get tooltip (if we have one)
  public String getToolTipText(Object element)
  {
    return field.getTooltip(((Row)element).getColumn(field.INDEX));
  }

  public Image getToolTipImage(Object object) {
	return get(field.getToolTipImage(((Row)object).getColumn(field.INDEX)));
}

@Override
public boolean useNativeToolTip(Object object) {
	// Returning false makes JFace draw its own tooltip, which is what lets getToolTipImage be
	// shown.
	return false;
}

/**
   * Property testers can be used to create a more efficient implementation. But we just don't need
   * it.
   */
  public boolean isLabelProperty(Object element, String property)
  {
    // Property changes never force a relabel, so cells only change on a refresh or update of the
    // element.
    return false;
  }
}
