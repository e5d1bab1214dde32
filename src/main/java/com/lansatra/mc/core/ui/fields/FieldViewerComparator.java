package com.lansatra.mc.core.ui.fields;

import com.lansatra.mc.core.model.fields.Field;
import com.lansatra.mc.core.model.fields.Row;

import java.util.Comparator;

import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Sorting listener to be registered on a TreeViewColumn instance. When clicked,
 * the listener asks its viewer to set itself as the active comparator.
 */
public class FieldViewerComparator extends ViewerComparator implements Listener {
	/**
	 * The sort order is stored on the field under this key, so all comparators created for the
	 * same field share one order.
	 */
	private static final String IS_LAST_SORT_ORDER_ASCENDING = "VIEWER_SORT_ORDER_ASCENDING";
	public static final String SET_SORT_ORDER_ASCENDING = "SET_SORT_ORDER_ASCENDING";
	public static final String SET_SORT_ORDER_DESCENDING = "SET_SORT_ORDER_DESCENDING";

	private final Field m_field;
	private final int m_rowIndex;
	private final StructuredViewer m_viewer;
	private final Comparator<Object> m_comparator = new FieldComparator();
	protected boolean m_sortOrderAscending;

	private final class FieldComparator implements Comparator<Object> {
		public final int compare(final Object argA, final Object argB) {
			// Cast without check on purpose.
			Object a = ((Row) argA).COLUMNS[m_rowIndex];
			Object b = ((Row) argB).COLUMNS[m_rowIndex];
			// A null value sorts after non-null values whatever the sort direction, because this
			// check runs before m_field.compare. Two nulls are equal.
			if (a == null)
				return b == null ? 0 : 1;

			if (b == null)
				return -1;

			return m_field.compare(a, b, m_sortOrderAscending);

		}
	}

	public FieldViewerComparator(StructuredViewer viewer, Field field) {
		this(viewer, field, field.getSortOrderAscending());
	}

	public FieldViewerComparator(StructuredViewer viewer, Field field, boolean sortorderAscending) {
		m_viewer = viewer;
		m_field = field;
		// INDEX is the position of this field's value in Row.COLUMNS.
		m_rowIndex = field.INDEX;
		setSortOrderAscending(sortorderAscending);
	}

	public void handleEvent(Event event) {
		// The toggle reads the order stored on the field rather than m_sortOrderAscending, so it
		// follows changes made by other comparators on the same field.
		setSortOrderAscending(!getSortOrderAscendng());
		m_viewer.setComparator(this);
	}

	private void setSortOrderAscending(boolean b) {
		m_sortOrderAscending = b;
		m_field.setBoolean(IS_LAST_SORT_ORDER_ASCENDING, b);
	}

	@Override
	public final int compare(Viewer viewer, Object e1, Object e2) {
		return m_comparator.compare(e1, e2);
	}

	public final Field getField() {
		return m_field;
	}

	public Comparator getComparator() {
		return m_comparator;
	}

	public final boolean getSortOrderAscendng() {
		return m_field.getBoolean(IS_LAST_SORT_ORDER_ASCENDING, false);
	}
}
