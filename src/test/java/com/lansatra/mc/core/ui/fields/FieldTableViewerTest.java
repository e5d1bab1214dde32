/*
 * Tests a field table viewer fed by the map content provider. It covers the key and value columns,
 * sorting by header click, where empty cells go, the text filter on new input and on selection,
 * reloading after a field change, bold fonts with hidden columns, and the background painter. Each
 * test gets a 400x300 shell and fields built by instantiateFieldArray from the provider's key and
 * value fields, and these are the fields each test changes. The map and column helpers are
 * package-level so the other tests here reuse them.
 */
package com.lansatra.mc.core.ui.fields;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.lansatra.mc.core.CorePlugin;
import com.lansatra.mc.core.InHost;
import com.lansatra.mc.core.model.fields.Field;
import com.lansatra.mc.core.model.fields.IStructuredRowSelection;
import com.lansatra.mc.core.model.fields.Row;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A field table filled from a content provider: columns, sorting, text filter and selection.
 */
@RunWith(InHost.class)
public class FieldTableViewerTest {
	private Shell m_shell;
	private Field[] m_fields;

	@Before
	public void open() {
		m_shell = new Shell(Display.getCurrent());
		m_shell.setLayout(new FillLayout());
		m_shell.setSize(400, 300);
		m_fields = FieldToolkit.instantiateFieldArray(new Field[] { MapContentProvider.FIELD_KEY, MapContentProvider.FIELD_VALUE });
	}

	@After
	public void close() {
		m_shell.dispose();
	}

	/**
	 * Arguments alternate key and value, and a LinkedHashMap keeps them in that order as the row
	 * order. An odd argument count throws ArrayIndexOutOfBoundsException: with three arguments, n
	 * = 2 reads index 3. A key that is not a String fails the cast.
	 */
	static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int n = 0; n < keysAndValues.length; n += 2) {
			map.put((String) keysAndValues[n], keysAndValues[n + 1]);
		}
		return map;
	}

	private FieldTableViewer viewer(Object input) {
		FieldTableViewer viewer = FieldTableViewer.createWithStandardTable(m_shell, m_fields);
		viewer.setContentProvider(new MapContentProvider());
		viewer.setInput(input);
		return viewer;
	}

	/**
	 * Returns one column's texts for every item, top to bottom.
	 */
	static String[] column(Table table, int column) {
		String[] texts = new String[table.getItemCount()];
		for (int n = 0; n < texts.length; n++) {
			texts[n] = table.getItem(n).getText(column);
		}
		return texts;
	}

	@Test
	public void headerClickSortsTheRowsAndKeepsTheSelection() {
		// "c" has a null value. Rows start in insertion order and row "b" is selected at index 0.
		FieldTableViewer viewer = viewer(map("b", "2", "a", "3", "c", null));
		Table table = viewer.getTable();
		assertEquals("Key", table.getColumn(0).getText()); //$NON-NLS-1$
		assertEquals("Value", table.getColumn(1).getText()); //$NON-NLS-1$
		assertArrayEquals(new String[] { "b", "a", "c" }, column(table, 0)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		table.setSelection(0);

		// The first click on the Key header sorts descending (c, b, a) and the second ascending
		// (a, b, c). Row "b" stays selected throughout and ends at index 1.
		table.getColumn(0).notifyListeners(SWT.Selection, new Event());
		assertArrayEquals(new String[] { "c", "b", "a" }, column(table, 0)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		table.getColumn(0).notifyListeners(SWT.Selection, new Event());
		assertArrayEquals(new String[] { "a", "b", "c" }, column(table, 0)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		IStructuredRowSelection selection = (IStructuredRowSelection) viewer.getSelection();
		assertEquals("b", selection.getFirstRowElement().getColumn(0)); //$NON-NLS-1$
		assertEquals(1, table.getSelectionIndex());
	}

	@Test
	public void emptyCellsSortLastInBothOrders() {
		// 100 keys k0 to k99. Only n divisible by 3 gets a value, the string of n % 7, which gives
		// 34 values. The other 66 rows are null and shown as "N/A".
		Object[] keysAndValues = new Object[200];
		for (int n = 0; n < 100; n++) {
			keysAndValues[2 * n] = "k" + n; //$NON-NLS-1$
			keysAndValues[2 * n + 1] = n % 3 == 0 ? String.valueOf(n % 7) : null;
		}
		Table table = viewer(map(keysAndValues)).getTable();
		for (int click = 0; click < 2; click++) {
			table.getColumn(1).notifyListeners(SWT.Selection, new Event());
			String[] values = column(table, 1);
			// Descending puts the largest value "6" first. Ascending puts it last among the 34
			// values, at index 33. Both times rows 34 to 99 are "N/A".
			assertEquals("6", values[click == 0 ? 0 : 33]); //$NON-NLS-1$
			assertEquals("N/A", values[34]); //$NON-NLS-1$
			assertEquals("N/A", values[99]); //$NON-NLS-1$
		}
		FieldViewerComparator comparator = new FieldViewerComparator(null, m_fields[1]);
		// Two rows whose columns are all null compare as equal.
		assertEquals(0, comparator.compare(null, new Row("x", new Object[2]), new Row("y", new Object[2]))); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void newInputAndSelectionGoThroughTheActiveTextFilter() {
		FieldTableViewer viewer = viewer(map("ab", "1", "b", "2")); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.getFieldFilter().setFilterField(m_fields[0]);
		viewer.getFieldFilter().setFilterExpression("a"); //$NON-NLS-1$
		// The filter on Key with "a" keeps "ab" and drops "b".
		viewer.filter();
		assertArrayEquals(new String[] { "ab" }, column(viewer.getTable(), 0)); //$NON-NLS-1$

		viewer.setInput(map("ax", "1", "bx", "2", "ay", "3")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// New input passes through the filter that is still active, so "bx" is dropped.
		assertArrayEquals(new String[] { "ax", "ay" }, column(viewer.getTable(), 0)); //$NON-NLS-1$ //$NON-NLS-2$

		viewer.setSelection(new ViewerFilter() {
			@Override
			public boolean select(Viewer v, Object parent, Object element) {
				// The filter sees the provider's map entries. Selecting by it picks the row whose
				// value is "3", which is "ay".
				return ((Map.Entry<?, ?>) element).getValue().equals("3"); //$NON-NLS-1$
			}
		}, false);
		assertEquals("ay", ((IStructuredRowSelection) viewer.getSelection()).getFirstRowElement().getColumn(0)); //$NON-NLS-1$
	}

	@Test
	public void aFieldContentChangeReloadsAndSortsTheRows() {
		Map<String, Object> input = map("b", "2", "a", "3"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		Table table = viewer(input).getTable();
		// One header click sorts by Key descending: b, a.
		table.getColumn(0).notifyListeners(SWT.Selection, new Event());
		input.put("c", "1"); //$NON-NLS-1$ //$NON-NLS-2$
		m_fields[1].setBoolean(Field.PROPERTY_BOLD, true);
		// The content-change notification reloads the input, which now holds "c", and applies the
		// active sort again, giving c, b, a.
		m_fields[1].notifyListeners(Field.PROPERTY_CONTENT_CHANGE);
		assertArrayEquals(new String[] { "c", "b", "a" }, column(table, 0)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Test
	public void boldFieldsAndHiddenColumnsThroughTheTableLabelProvider() {
		final Image image = CorePlugin.getDefault().getImage("help.gif"); //$NON-NLS-1$
		m_fields[0].setBoolean(Field.PROPERTY_BOLD, true);
		// Builds the viewer on a virtual table with a label provider that wraps one returning the
		// same image for every element. The image shows in column 0 only. The bold Key column gets
		// the bold table font and Value gets the normal font.
		FieldTableViewer viewer = new FieldTableViewer(new Table(m_shell, SWT.VIRTUAL), m_fields,
				new BoldFieldLabelProvider(m_fields, new LabelProvider() {
					@Override
					public Image getImage(Object element) {
						return image;
					}
				}));
		viewer.setContentProvider(new MapContentProvider());
		viewer.setInput(map("a", "1")); //$NON-NLS-1$ //$NON-NLS-2$
		Table table = viewer.getTable();
		assertSame(image, table.getItem(0).getImage(0));
		assertNull(table.getItem(0).getImage(1));
		assertEquals(CorePlugin.getDefault().getFontColorToolkit().getBoldTableFont(), table.getItem(0).getFont(0));
		assertEquals(CorePlugin.getDefault().getFontColorToolkit().getNormalTableFont(), table.getItem(0).getFont(1));

		m_fields[0].setVisible(false);
		// Hiding Key and announcing it rebuilds the columns at once, leaving one. Row texts follow
		// only after pending events are dispatched, when column 0 shows the value "1".
		m_fields[0].notifyListeners(Field.PROPERTY_VISIBILITY_CHANGE);
		assertEquals(1, table.getColumnCount());
		while (table.getDisplay().readAndDispatch()) {
			// The table refreshes its rows once the columns are rebuilt.
		}
		assertEquals("1", table.getItem(0).getText(0)); //$NON-NLS-1$
	}

	@Test
	public void backgroundPainterGetsTheValueOfItsField() {
		Table table = viewer(map("a", "1")).getTable(); //$NON-NLS-1$ //$NON-NLS-2$
		table.getItem(0).getText();
		final Object[] painted = new Object[1];
		// drawFieldBackground is overridden to record the value it is given instead of painting.
		FieldBackgroundPainter painter = new FieldBackgroundPainter(new Field[] { m_fields[1], m_fields[0] }, 1, 0) {
			@Override
			protected void drawFieldBackground(Event event, Object element, Object value, Field field) {
				painted[0] = value;
			}
		};
		Event event = new Event();
		event.item = table.getItem(0);
		event.index = 0;
		painter.handleEvent(event);
		// The event addresses the first row's column 0. The value handed over is the row's Value
		// entry "1", not its key "a".
		assertEquals("1", painted[0]); //$NON-NLS-1$
	}
}
