/*
 * Checks that header clicks sort a table viewer by each column's label text. The rows go in as c,
 * a, b, and each row's toString sorts opposite to its name, so a sort on toString would fail. A
 * first click on name gives alpha, beta, gamma, and a second click reverses that. A click on count
 * gives 9, 10, 100, the numeric order, where text order would give 10, 100, 9.
 */
package com.lansatra.mc.core;

import static org.junit.Assert.assertEquals;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Clicking a column header sorts the rows by that column's text: numbers as numbers, other text
 * as text, each second click reversing the order.
 */
@RunWith(InHost.class)
public class TableColumnSortManagerTest {

	/** Row whose toString sorts opposite to its name. */
	static class Row {
		final String m_name;
		final String m_count;
		final String m_string;

		Row(String name, String count, String string) {
			m_name = name;
			m_count = count;
			m_string = string;
		}

		@Override
		public String toString() {
			return m_string;
		}
	}

	static class Labels extends LabelProvider implements ITableLabelProvider {
		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		@Override
		public String getColumnText(Object element, int columnIndex) {
			return columnIndex == 0 ? ((Row) element).m_name : ((Row) element).m_count;
		}
	}

	@Test
	public void headerClicksSortByColumnText() {
		Shell shell = new Shell();
		try {
			TableViewer viewer = new TableViewer(shell);
			TableColumn name = new TableColumn(viewer.getTable(), SWT.NONE);
			TableColumn count = new TableColumn(viewer.getTable(), SWT.NONE);
			viewer.setContentProvider(ArrayContentProvider.getInstance());
			viewer.setLabelProvider(new Labels());
			Row a = new Row("alpha", "10", "z"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			Row b = new Row("beta", "9", "y"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			Row c = new Row("gamma", "100", "x"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			viewer.setInput(new Row[] {c, a, b});
			// Each header is tied to its column index in Labels: 0 for name and 1 for count.
			TableColumnSortManager manager = new TableColumnSortManager(viewer);
			manager.addColumn(name, 0, true);
			manager.addColumn(count, 1, true);

			name.notifyListeners(SWT.Selection, new Event());
			assertRows(viewer, a, b, c);
			name.notifyListeners(SWT.Selection, new Event());
			assertRows(viewer, c, b, a);
			// Switching to count after two clicks on name sorts ascending again: b (9), a (10), c
			// (100).
			count.notifyListeners(SWT.Selection, new Event());
			assertRows(viewer, b, a, c);
		} finally {
			shell.dispose();
		}
	}

	private static void assertRows(TableViewer viewer, Row... rows) {
		for (int n = 0; n < rows.length; n++) {
			// getElementAt reads the viewer's current sorted order, so this sees the sort done by
			// the clicks.
			assertEquals(rows[n], viewer.getElementAt(n));
		}
	}
}
