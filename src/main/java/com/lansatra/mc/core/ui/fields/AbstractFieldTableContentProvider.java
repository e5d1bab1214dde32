package com.lansatra.mc.core.ui.fields;

import com.lansatra.mc.core.CorePlugin;
import com.lansatra.mc.core.model.fields.Row;

import java.util.Arrays;
import java.util.Comparator;
import java.util.logging.Level;

import org.eclipse.jface.viewers.ILazyContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * This is the Table Content Provider. For the Table you will need to extend
 * this class, implement a couple of methods and set the regular Content
 * Provider to it.
 */
public abstract class AbstractFieldTableContentProvider implements ILazyContentProvider {
	
	/** Empty Array constant. */
	protected static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];
	/** Empty Array constant. */
	private static final Row[] EMPTY_ROW_ARRAY = new Row[0];

	/** Index stores the current row element index. */
	private int m_index = 0;

	/** All rows before filtering. */
	private Object[] m_allRows = EMPTY_ROW_ARRAY;

	/** All Rows after filtering. Null if no filtering is performed. */
	private Object[] m_filterRows = null;
	
	/** Reference to the Viewer that uses this instance of the Provider. */
	private FieldTableViewer m_viewer = null;
	
	/**
	 * Sort the the given rows.
	 * @param sorter
	 */
	public void sort(Comparator sorter) {
		// Sorting waits until a viewer is attached. The filtered array is sorted on its own, so
		// the filtered view and the full view keep the same order.
		if (m_viewer != null && sorter != null) {
			Arrays.sort(m_allRows, sorter);
			if (m_filterRows != null) {
				Arrays.sort(m_filterRows, sorter);
			}
		}
	}

	/**
	 * Returns an Array of the Currently visible Elements.
	 * Currently visible is either the Filtered Rows or all Rows.
	 * @return The FilteredRows if filter is applied, otherwise All Rows.
	 */
	public Object[] getCurrentElements() {
		// This returns the internal array itself, not a copy.
		if (m_filterRows != null) {
			return m_filterRows;
		}
		return m_allRows;
	}

	/**
	 * Call this when you want to filter the model to show only a small subset of the
	 * viewer model. If you want to only show 10 rows out of a 1000 row model.
	 *
	 * @param filter
	 */
	public void filter(FieldFilter filter) {
		// Before inputChanged has set a viewer, this does nothing.
		if (m_viewer != null) {
			if (filter != null && filter.hasValidFilter()) {
				//Find the Filtered Rows and set the size of this model to the amount of elements
				//in this subset.

				m_filterRows = filter.filter(m_viewer, new Object(), m_allRows);
				// The viewer's item count must match the array that updateElement indexes into.
				// Otherwise lazy updates would read past the end of the filtered rows.
				m_viewer.setItemCount(m_filterRows.length);
			} else {
				m_filterRows = null;
				m_viewer.setItemCount(m_allRows.length);
			}
		}
	}

	/**
	 * Make the Number of rows viewable be dependent and correct with either the
	 * Filtered Rows count or all row count.
	 */
	public void updateItemCount() {
		if (m_viewer != null) {
			if (m_filterRows != null) {
				m_viewer.setItemCount(m_filterRows.length);
			} else {
				m_viewer.setItemCount(m_allRows.length);
			}
		}
	}

	/**
	 * Refresh all rows, this will reevaluate the model and clear any filtering.
	 * @param input object.
	 */
	public void refreshModel(Object input) {
		//Refresh the RowModel.
		if (m_viewer != null) {
			m_allRows = getElements(input);
			// This clears the filter but leaves the viewer's item count as it was. Call
			// updateItemCount or filter afterwards so the count matches m_allRows.
			m_filterRows = null;
		}
	}
	
	
	/** When set, {@link #updateElement(int)} does nothing. */
	boolean m_select = false;
	public void setSelect(boolean newValue) {
		m_select = newValue;
	}
	/**
	 * @see org.eclipse.jface.viewers.ILazyContentProvider#updateElement(int)
	 */
	@Override
	public void updateElement(int index) {
		// While m_select is set, lazy item requests are dropped, so those items stay unfilled
		// until the viewer asks again.
		if (m_select) {
			return;
		}
		if (m_viewer != null) {
			//Replace uses the MODEL to calculate the index of the TableItem.
			//If you have one model, where you have a subset from the model that is currently
			//shown, this will make replace fail. We need to know which model we use while
			//viewing or updating the Items in the table.
			if (m_filterRows != null) {
				// index comes from the viewer. It is only in range because the item count was set
				// from this same array.
				m_viewer.replace(m_filterRows[index], index);
			} else {
				m_viewer.replace(m_allRows[index], index);
			}
		}
	}

	/**
	 * Creates the table elements. Remember
	 * to always set all the Objects when you create your own Provider.
	 * @param inputElement
	 * @return The rows.
	 */
	public final Object[] getElements(Object inputElement) {
		Row[] rows = EMPTY_ROW_ARRAY;
		
		try {
			// A null result gives an empty array. If getColumnObject throws partway through, the
			// rows built before the failing one are returned.
			Object[] localChildren = getRowElements(inputElement);
			if (localChildren != null) {
				rows = new Row[localChildren.length];

				// m_index is a field, so getIndex reports the row being built while
				// getColumnObject runs. After the loop it equals the row count.
				for (m_index = 0; m_index < localChildren.length; m_index++) {
					rows[m_index] = new Row(localChildren[m_index], getColumnObject(localChildren[m_index]));
				}
				return rows;
			}
		} catch (Throwable exception) {
			CorePlugin.getDefault().getLogger().log(Level.SEVERE, "Exception in ContentProvider Class"
					+ this.getClass().getName(), exception);
			rows = Arrays.copyOf(rows, Math.min(rows.length, m_index));
		}
		return rows;
	}

	/**
	 * Get an Array of the Objects that will be registered in the Table.
	 * This method will be where you bridge the gap between your data model and
	 * SWT.
	 * @param element The element to get elements for.
	 * @return The row elements, or null for none.
	 */
	public abstract Object[] getRowElements(Object element) ;

	/**
	 * This method that will be asked for the fields of a row that will be
	 * bridged into the different columns.
	 *
	 * @param inputElement Element that should be bridged
	 * @return Arraying containing the Values.
	 */
	public abstract Object[] getColumnObject(Object inputElement);

	/**
	 * Returns the current Row Index in this content provider.
	 * @return row index
	 */
	public int getIndex() {
		return m_index;
	}

	/**
	 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
	 */
	public void dispose() {
		// After dispose, getCurrentElements returns null. sort, filter and updateElement do
		// nothing because there is no viewer.
		m_allRows = null;
		m_filterRows = null;
		m_viewer = null;
	}

	/**
	 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object,
	 * java.lang.Object)
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

		// The viewer must be a FieldTableViewer, or this cast throws ClassCastException.
		m_viewer = (FieldTableViewer) viewer;
		if (newInput != null) {
			m_allRows = getElements(newInput);
		} else {
			m_allRows = EMPTY_ROW_ARRAY;
		}
		if (m_viewer != null) {
			if (CorePlugin.getDefault().isUnix()) {
				// On Unix the count is first dropped to zero, so the lazy viewer discards all
				// existing items before the new count is set.
				m_viewer.setItemCount(0);
			}
			// The viewer's filter is applied to the new rows; this also sets the item count.
			filter(m_viewer.getFieldFilter());
		}
	}
}
