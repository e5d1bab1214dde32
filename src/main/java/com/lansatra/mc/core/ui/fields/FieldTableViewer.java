/*
 * Shows an array of Field objects as the columns of an SWT table, with rows supplied by an
 * AbstractFieldTableContentProvider that the viewer drives directly for sorting, filtering and
 * model refresh. Columns are built only for visible fields. One listener shared by all fields
 * rebuilds the columns on visibility changes, reloads rows on content changes and installs a
 * FieldViewerComparator on sort-order properties. Sorting, filtering and refresh all run through
 * runWithPreservedSelection, which captures the selected rows first and reselects them by their
 * new indices afterwards. The viewer keeps its own filter array rather than the base viewer's, and
 * the m_noRefresh flag stops layout work from re-entering itself.
 */
package com.lansatra.mc.core.ui.fields;

import com.lansatra.mc.core.CorePlugin;
import com.lansatra.mc.core.model.fields.Field;
import com.lansatra.mc.core.model.fields.IFieldListener;
import com.lansatra.mc.core.model.fields.IStructuredRowSelection;
import com.lansatra.mc.core.model.fields.NumberField;
import com.lansatra.mc.core.model.fields.Row;
import com.lansatra.mc.core.model.fields.StructuredRowSelection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Level;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Widget;

public class FieldTableViewer extends TableViewer {

	/**
	 * Recomputes column widths, without rebuilding columns, only when the table's client-area
	 * width actually changes; m_lastWidth starts at Integer.MIN_VALUE, so the first resize always
	 * lays out.
	 */
	public class ResizeListener implements ControlListener {
		private int m_lastWidth = Integer.MIN_VALUE;
		public ResizeListener() {
		}

		public void controlMoved(ControlEvent e) {
		}

		public void controlResized(ControlEvent e) {
			int width = ((Table)e.getSource()).getClientArea().width;
			if (width != m_lastWidth) {
				refreshLayout(false);
				m_lastWidth = width;
			}
		}
		
	}
	
	/**
	 * Every field the viewer can show, in column order; only those with isVisible() true get a
	 * table column, so a field's array index and its column index differ whenever an earlier field
	 * is hidden.
	 */
	protected final Field[] m_fields;
	/**
	 * Set while refreshLayout runs, so a resize or label-provider change triggered during a
	 * rebuild returns at once instead of recursing.
	 */
	protected boolean m_noRefresh  = false;
	/**
	 * The comparator last applied through setComparator; refresh(Object) re-sorts with it and
	 * updateSortColumnVisibility marks its column.
	 */
	protected FieldViewerComparator m_lastSorter;
	/**
	 * Held here instead of in the base viewer; getFieldFilter searches it, and the content
	 * provider, not the viewer, applies the filter.
	 */
	private ViewerFilter[] m_filters;
	private ResourceManager rsrcManager;

	public static FieldTableViewer createWithStandardTable(Composite parent, Field[] fields) {
		// With VIRTUAL, items are created on demand, which is why addColumns sets the item count
		// from the content provider.
		Table table = new Table(parent, SWT.MULTI | SWT.FULL_SELECTION | SWT.VIRTUAL);
		return new FieldTableViewer(table, fields);
	}
	
	public FieldTableViewer(Table table, Field[] fields) {
		this(table, fields, new FieldLabelProvider(fields,
				new CommonLabelProvider()));

	}

	public FieldTableViewer(Table table, Field[] fields, IBaseLabelProvider labelProvider) {
		super(table);
		assert fields != null;
		setFilters(new ViewerFilter[] {new FieldFilter()});
		m_fields = fields;
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		// Must follow the assignment of m_fields, because setLabelProvider triggers
		// refreshLayout(true), which builds one column per visible field.
		setLabelProvider(labelProvider);
		table.addControlListener(new ResizeListener());
		hookVisibilityListeners();
	}
	
	@Override
	public void setLabelProvider(IBaseLabelProvider labelProvider) {
		super.setLabelProvider(labelProvider);
		refreshLayout(true);
	}

	@Override
	public void setFilters(ViewerFilter[] filters) {
		m_filters = filters;
	}
	
	@Override
	public ViewerFilter[] getFilters() {
		return m_filters;
	}
	
	/**
	 * A single listener instance is registered on every field and removed from each one when the
	 * table is disposed.
	 */
	protected void hookVisibilityListeners() {
		class RefreshColumnVisibilityListener implements IFieldListener {
			
			public void changed(Field field, Object property) {
				// A visibility change alters the set of columns itself, so the table is rebuilt
				// rather than just laid out again.
				if ("visibility.change".equals(property)) { //$NON-NLS-1$
					if (!getTable().isDisposed()) {
						refreshLayout(true);
					}

				}
				if ("content.change".equals(property)) { //$NON-NLS-1$
					if (!getTable().isDisposed()) {
						// Reloads, sorts and filters the rows through refresh(Object).
						refresh();
					}

				}
				// The property name picks the direction, and the comparator is built for the field
				// that fired the event.
				if ("SET_SORT_ORDER_ASCENDING".equals(property))  { //$NON-NLS-1$
					setComparator(new FieldViewerComparator(FieldTableViewer.this, field, true));
				}
				
				if ("SET_SORT_ORDER_DESCENDING".equals(property))  { //$NON-NLS-1$
					setComparator(new FieldViewerComparator(FieldTableViewer.this, field, false));
				}
			}
		}
		
		final RefreshColumnVisibilityListener listener = new RefreshColumnVisibilityListener();
		
		for (int i = 0; i < m_fields.length; i++) {
			m_fields[i].addListsner(listener);
		}
		// The fields may outlive the table, so the listener leaves them with it.
		getTable().addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				for (int i = 0; i < m_fields.length; i++) {
					m_fields[i].removeListener(listener);
				}
			}
		});

	}

	/**
	 * Returns null when no content provider is set or it is of another type;
	 * runWithPreservedSelection then does nothing, and selectAll calls the provider directly, so
	 * both rely on this provider being installed.
	 */
	public AbstractFieldTableContentProvider getFieldContentProvider() {
		if (getContentProvider() instanceof AbstractFieldTableContentProvider) {
			return (AbstractFieldTableContentProvider) getContentProvider();
		}
		return null;
	}
	
	@Override
	public ISelection getSelection() {
		Control control = getControl();
		if (control == null || control.isDisposed()) {
			return new StructuredRowSelection(new Row[0], getFields());
		}
		List list = getSelectionFromWidget();
		return new StructuredRowSelection(list, getFields());
	}

	/**
	 * The selection is captured as row objects before the runnable reorders or filters the rows,
	 * then mapped to the rows' new positions with getIndices, so rows filtered out drop out of the
	 * selection. Setting it on the Table directly fires no JFace selection-changed event.
	 */
	public void runWithPreservedSelection(Runnable runnable) {
		if (getFieldContentProvider() == null) {
			return;
		}
		IStructuredSelection selection = (IStructuredSelection) getSelection();

		runnable.run();

		if (!selection.isEmpty() && selection instanceof IStructuredRowSelection) {
			StructuredRowSelection rs = (StructuredRowSelection)selection;
			getTable().setSelection(getIndices(rs.toRowList()));
			
		}
	}
	
	@Override
	public void setComparator(final ViewerComparator sorter) {
		runWithPreservedSelection(new Runnable() {
			public void run() {
				if (sorter instanceof FieldViewerComparator) {
					m_lastSorter = (FieldViewerComparator) sorter;
					getFieldContentProvider().sort(m_lastSorter.getComparator());
					internalRefresh();
				}

			}
		});
	}
	
	/**
	 * Applies the viewer's FieldFilter inside the content provider, keeping selected rows that
	 * still pass it.
	 */
	public void filter() {
		runWithPreservedSelection(new Runnable() {
			public void run() {
				getFieldContentProvider().filter(getFieldFilter());
				internalRefresh();
			}
		});
	}
	
	// Refreshes the viewer from its root unless there are no visible rows.
	public void internalRefresh() {
		// getVisibleRowCount is also zero when no field is visible, so a table with every column
		// hidden is not refreshed.
		if (getVisibleRowCount() == 0) {
			return;
		}
		internalRefresh(getRoot());
	}
	
	/**
	 * Maps the sorted field to its column by counting only the visible fields before it; with
	 * fields A (hidden), B and C, sorting on C marks column 1. Nothing is marked if the sorted
	 * field is hidden or its column does not exist yet.
	 */
	public void updateSortColumnVisibility() {
     if (m_lastSorter == null || m_lastSorter.getField() == null) {
     	return;
     }
     int columnIndex=0;
     for (int i = 0; i < m_fields.length; i++) {
			if (m_fields[i].isVisible()) {
				if (m_fields[i].equals(m_lastSorter.getField()) && columnIndex < getTable().getColumnCount()) {
					TableColumn column = getTable().getColumn(columnIndex);
					if (column != null && !column.isDisposed()) {
						getTable().setSortColumn(column);
						getTable().setSortDirection(m_lastSorter.getSortOrderAscendng() ? SWT.UP : SWT.DOWN);
					}
					return;
				}
				columnIndex++;
			}
		}
	}
	
	/**
	 * The order matters: the model is reloaded, re-sorted with the last comparator and filtered,
	 * and only then is the virtual item count updated, so the table holds exactly the filtered
	 * rows.
	 */
	public void refresh(final Object element) {
		runWithPreservedSelection(new Runnable() {
			public void run() {
				getFieldContentProvider().refreshModel(element);
				if (m_lastSorter != null) {
					getFieldContentProvider().sort(m_lastSorter.getComparator());
				}
				getFieldContentProvider().filter(getFieldFilter());
				getFieldContentProvider().updateItemCount();
				internalRefresh();
			}
		});
	}
	
	
	@Override
	protected void inputChanged(Object input, Object oldInput) {
		super.inputChanged(input, oldInput);
		for (int i = 0; i < m_fields.length; i++) {
			m_fields[i].setInput(getInput());
		}
	}

	public Field[] getFields() {
		return m_fields;
	}

	/**
	 * Returns the first FieldFilter in the viewer's own filter array, or null if there is none;
	 * the constructor installs one.
	 */
	public FieldFilter getFieldFilter() {
		ViewerFilter[] filters = getFilters();
		for (int i = 0; i < filters.length; i++) {
			if (filters[i] instanceof FieldFilter) {
				return (FieldFilter) filters[i];
			}
		}
		return null;
	}

	public int getVisibleFieldCount() {
		int count = 0;
		for (int i = 0; i < m_fields.length; i++) {
			count += m_fields[i].isVisible() ? 1 : 0;
		}
		return count;
	}

	/**
	 * Matches by equality against the current elements, so duplicates in the list count once and
	 * rows no longer present are skipped, and the array is trimmed to the matches found. Selecting
	 * r1 and r3 out of [r0, r1, r2, r3] gives {1, 3}; if r3 was filtered out, the result is {1}.
	 */
	public int [] getIndices(List<Object> list) {
		HashSet<Object> s = new HashSet<Object>(list);
		int size = s.size();
		int [] indices = new int[size];
		Object [] elements = getAllElements();
		int count = 0;
		for (int i = 0; i < elements.length; i++) {
			if (s.contains(elements[i])) {
				indices[count++] = i;
			}
		}
		if (count < size) {
			System.arraycopy(indices, 0, indices = new int[count], 0, count);
		}
		return indices;
	}
	
	/**
	 * A one-field table with hidden headers is treated as a plain list, for which refreshLayout
	 * builds no columns and computes no layout.
	 */
	private boolean isSingleColumnTree() {
		if (m_fields.length == 1 &&  !getTable().getHeaderVisible()) {
			return true;
		}
		return false;
	}

	/**
	 * With rebuild, every column is recreated and a row refresh is queued to run after the new
	 * columns exist; without it, only the widths are recomputed. The finally block clears
	 * m_noRefresh even if the work throws.
	 */
	public void refreshLayout(boolean rebuild) {
		if (m_noRefresh || isSingleColumnTree()) {
			return;
		}
		m_noRefresh = true;
		
		try {
			if (rebuild) {
				rebuildTable();
				// asyncExec runs the refresh later on the UI thread, after the current event and
				// the column changes have finished.
				getTable().getDisplay().asyncExec(new Runnable() {
					public void run() {
						internalRefresh();
					}
				});
			} else {
				layoutColumns();
			}
		} finally {
			m_noRefresh = false;
		}
	}

	/**
	 * Redraw is off during the column swap so intermediate states are not painted, and a failure
	 * is logged instead of thrown, so setRedraw(true) still runs.
	 */
	private void rebuildTable() {
		try {
			getTable().setRedraw(false);
			destroyColumns();
			addColumns();
			layoutColumns();
		} catch (Exception ex) {
			CorePlugin.getDefault().getLogger().log(Level.SEVERE, "Could not refresh table column layout", ex); //$NON-NLS-1$
		} finally {
			try {
				getTable().setRedraw(true);
			} catch (SWTException e) {
				// No recovery is possible.
			}
		}
	}

	private void destroyColumns() {
		// Disposing from the last column down keeps every remaining index valid while the loop
		// runs.
		for (int i = getTable().getColumnCount() - 1; i >= 0; i--) {
			getTable().getColumn(i).dispose();
		}

	}

	private void layoutColumns() {
		// Weighted columns for the visible fields, plus a fixed trailing column.
		TableLayout layout = new TableLayout();
		for (int i = 0; i < m_fields.length; i++) {
			if (m_fields[i].isVisible()) {
				layout.addColumnData(new ColumnWeightData(m_fields[i]
						.getWidthWeight(), m_fields[i].getMinWidth(), true));
			}
		}
		// One weight entry per visible field comes first, in the same order addColumns creates the
		// columns, then this fixed 20-pixel entry.
		layout.addColumnData(new ColumnPixelData(20,true));
		getTable().setLayout(layout);
		getTable().layout();
	}
	
	private int getVisibleRowCount() {
		if (getVisibleFieldCount() == 0) {
			return 0;
		}
		Object[] elements = getAllElements();
		if (elements != null) {
			return elements.length;
		}
		return 0;
	}

	private void addColumns() {
		// The virtual item count is set before the columns are made, from the provider's current
		// elements, or to zero when no field is visible.
		setItemCount(getVisibleRowCount());
		// Create columns.
		IBaseLabelProvider tableLP = getLabelProvider();
		
		// When the label provider is a factory, each column gets its own cell label provider
		// through a TableViewerColumn; otherwise a plain TableColumn is created and the
		// viewer-wide label provider renders the cells.
		IFieldCellLabelProviderFactory factory = (tableLP instanceof IFieldCellLabelProviderFactory) ? (IFieldCellLabelProviderFactory) tableLP : null;
		for (int i = 0; i < m_fields.length; i++) {
			if (m_fields[i].isVisible()) {
				Field field = m_fields[i];
				// Number fields are right-aligned.
				int style = field instanceof NumberField ? SWT.RIGHT : SWT.NONE;
				TableColumn tableColumn;
				if (factory != null) {
					TableViewerColumn viewerColumn = new TableViewerColumn(this, style);
					viewerColumn.setLabelProvider(factory.createCellLabelProvider(field, getResourceManager()));
					tableColumn = viewerColumn.getColumn();
				} else {
					tableColumn = new TableColumn(getTable(), style);
				}
				tableColumn.setText(field.getName());
				tableColumn.setMoveable(true);
				
				// Each header gets its own FieldViewerComparator, registered as the SWT Selection
				// listener for header clicks.
				tableColumn.addListener(SWT.Selection, 
						new FieldViewerComparator(this, field));
				tableColumn.setToolTipText(field.getDescription());
			}
		}
	}
	
	/**
	 * Created on first use and tied to the table, so resources allocated for cell label providers
	 * are released when the table is disposed.
	 */
	protected ResourceManager getResourceManager() {
		if (rsrcManager == null) {
			rsrcManager = new LocalResourceManager(JFaceResources.getResources(), getTable());
		}
		return rsrcManager;
	}

	/**
	 * Returns the current elements of the content provider, or an empty array
	 * if there is no field content provider.
	 */
	public Object[] getAllElements() {
		if (getFieldContentProvider() != null) {
			return  getFieldContentProvider().getCurrentElements();
		}
		return new Row[0];
	}

	/*
	 * Tries to find an element in the table by comparing it with the element
	 * wrapped in each item's row.
	 */
	protected Widget doFindItem(Object element) {
		// Items hold Row objects as data, so the match is made on each row's wrapped element
		// through the viewer's equals(Object, Object), which respects any comparer that is set.
		// Every item is scanned, and items whose data is not a Row never match.
		Item[] children= doGetItems();
		for (int i= 0; i < children.length; i++) {
			Item item= children[i];
			Object data= item.getData();
			if (data instanceof Row 
					&& equals(((Row) data).getElement(), element))
				return item;
		}
		return null;
	}

	/**
	 * The content provider's select mode is on only while the table selection is set; the
	 * selection-changed event is then fired by hand, because setting the table's selection
	 * directly sends none.
	 */
	public void selectAll() {
		getFieldContentProvider().setSelect(true);
		getTable().setSelection(getIndices(Arrays.asList(getAllElements())));
		getFieldContentProvider().setSelect(false);
		fireSelectionChanged(new SelectionChangedEvent(this, getSelection()));
	}

	/**
	 * Creates a selection using the provided filter and then sets it.
	 * @param filter The filter being used.
	 * @param reveal <code>true</code> if selection should be revealed.
	 */
	public void setSelection(ViewerFilter filter, boolean reveal) {
		ArrayList<Object> selected = new ArrayList<Object>();
		Object[] all = getAllElements();
		// Only Row elements are considered. The filter tests the wrapped element, while the
		// selection holds the Row.
		for (int i = 0 ; i < all.length; i++) {
			if (all[i] instanceof Row && filter.select(this, null, ((Row) all[i]).getElement())) {
				selected.add(all[i]);
			}
		}
		setSelection(new StructuredSelection(selected.toArray(new Row[selected.size()])), reveal);
	}
}
