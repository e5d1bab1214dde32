/*
 * Tests a field tree viewer over a fixed set of paths: its column headers and widths, Enter
 * expanding the selected node, and a selection that keeps its element and row path across a
 * refresh. The fields and viewer helpers build the same two-column tree for the clipboard, section
 * and filter tests.
 */
package com.lansatra.mc.core.ui.fields;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lansatra.mc.core.InHost;
import com.lansatra.mc.core.model.fields.Field;
import com.lansatra.mc.core.model.fields.IRowTreeSelection;
import com.lansatra.mc.core.model.fields.NumberField;
import com.lansatra.mc.core.model.fields.Row;
import com.lansatra.mc.core.model.fields.StringField;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A field tree filled from a content provider: columns, expansion and row path selections.
 */
@RunWith(InHost.class)
public class FieldTreeViewerTest {
	/**
	 * Elements are paths such as "r/a"; the children of an element are the input's paths one
	 * segment longer. Columns: the path and its length.
	 */
	static class PathProvider extends AbstractFieldTreeContentProvider {
		@Override
		protected Object[] getRowChildren(Object element) {
			// A path is a child when it starts with the element plus "/" and has no further "/".
			// For "r" that is "r/a" and "r/b", but not "r/a/x", whose slash at index 3 lies past
			// index 2.
			java.util.List<String> children = new java.util.ArrayList<String>();
			for (String path : m_paths) {
				if (path.startsWith(element + "/") && path.indexOf('/', element.toString().length() + 1) < 0) { //$NON-NLS-1$
					children.add(path);
				}
			}
			return children.toArray();
		}

		@Override
		protected Object[] getColumnObject(Object element) {
			// Columns are the path and its character count, for example "r/b" gives 3.
			return new Object[] { element, Integer.valueOf(element.toString().length()) };
		}

		@Override
		protected Object[] getRowElements(Object element) {
			// The only root is "r", whatever the input.
			return new Object[] { m_paths[0] };
		}

		@Override
		protected boolean hasRowChildren(Object element) {
			// Computes the full child list on every call just to test whether it is empty.
			return getRowChildren(element).length > 0;
		}

		private final String[] m_paths = { "r", "r/a", "r/b", "r/a/x" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	private Shell m_shell;

	@Before
	public void open() {
		m_shell = new Shell(Display.getCurrent());
		m_shell.setLayout(new FillLayout());
		m_shell.setSize(400, 300);
	}

	@After
	public void close() {
		m_shell.dispose();
	}

	static Field[] fields() {
		// A string field at column 0 and a number field at column 1. Their names become the
		// headers "Path" and "Length".
		Field[] fields = { new StringField(0), new NumberField(1) };
		fields[0].initialize("T_PATH"); //$NON-NLS-1$
		fields[0].setName("Path"); //$NON-NLS-1$
		fields[1].initialize("T_LENGTH"); //$NON-NLS-1$
		fields[1].setName("Length"); //$NON-NLS-1$
		return fields;
	}

	static FieldTreeViewer viewer(Shell shell) {
		FieldTreeViewer viewer = FieldTreeViewer.createWithStandardTree(shell, fields());
		viewer.setContentProvider(new PathProvider());
		viewer.setInput(""); //$NON-NLS-1$
		return viewer;
	}

	@Test
	public void enterExpandsTheSelectionWhichKeepsItsRowPathOverARefresh() {
		FieldTreeViewer viewer = viewer(m_shell);
		// Lays out the shell so that the columns get their widths.
		m_shell.layout(true, true);
		Tree tree = viewer.getTree();
		assertEquals("Length", tree.getColumn(1).getText()); //$NON-NLS-1$
		assertTrue(tree.getColumn(0).getWidth() > 0);

		// A Row with null columns is enough to select the element "r".
		viewer.setSelection(new StructuredSelection(new Row("r", null))); //$NON-NLS-1$
		Event enter = new Event();
		enter.keyCode = SWT.CR;
		// Enter expands only the selected node: "r" opens while its child "r/a" stays closed.
		tree.notifyListeners(SWT.KeyDown, enter);
		assertTrue(viewer.getExpandedState(new Row("r", null))); //$NON-NLS-1$
		assertFalse(viewer.getExpandedState(new Row("r/a", null))); //$NON-NLS-1$

		viewer.setSelection(new StructuredSelection(new Row("r/b", null))); //$NON-NLS-1$
		viewer.refresh();
		IRowTreeSelection selection = (IRowTreeSelection) viewer.getSelection();
		// After a refresh the selection still holds the path string. Its row path has 2 segments,
		// "r" and "r/b", and column 1 is the length 3.
		assertEquals("r/b", selection.getFirstElement()); //$NON-NLS-1$
		assertEquals(2, selection.getRowPaths()[0].getSegmentCount());
		assertEquals(Integer.valueOf(3), selection.getFirstRowElement().getColumn(1));
		// "r/b" is the second child item of the root.
		assertEquals("r/b", tree.getItem(0).getItem(1).getText(0)); //$NON-NLS-1$
	}
}
