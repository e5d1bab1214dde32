/*
 * Drives the context menus and the filter row of the field table and tree section parts inside a
 * managed form by firing SWT events directly. Each test builds a shell, a form toolkit and a
 * managed form over a scrolled form. The after method disposes the form, then the shell, then the
 * toolkit. The show helper fires a menu's Show event before its items are read. The click helper
 * fires Selection on menu items picked by their data.
 */
package com.lansatra.mc.core.ui.fields;

import static com.lansatra.mc.core.PopupMenus.clipboardText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lansatra.mc.core.InHost;
import com.lansatra.mc.core.model.fields.Field;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.forms.ManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The context menus of the field table and tree sections.
 */
@RunWith(InHost.class)
public class FieldSectionPartsTest {
	private Shell m_shell;
	private FormToolkit m_toolkit;
	private ManagedForm m_form;

	@Before
	public void open() {
		m_shell = new Shell(Display.getCurrent());
		m_shell.setLayout(new FillLayout());
		m_toolkit = new FormToolkit(m_shell.getDisplay());
		m_form = new ManagedForm(m_toolkit, m_toolkit.createScrolledForm(m_shell));
	}

	@After
	public void close() {
		m_form.dispose();
		m_shell.dispose();
		m_toolkit.dispose();
	}

	private static Menu show(Control control) {
		// Fires Show as a menu does before it opens, so listeners that fill in the items run, then
		// returns the same menu.
		control.getMenu().notifyListeners(SWT.Show, new Event());
		return control.getMenu();
	}

	private static void click(Menu menu, Object data) {
		for (MenuItem item : menu.getItems()) {
			// Items are matched by identity of their data, which is either a handler command
			// constant or a field object. Every matching item is fired, not just the first.
			if (item.getData() == data) {
				item.notifyListeners(SWT.Selection, new Event());
			}
		}
	}

	@Test
	public void tableMenuSelectsAllCopiesAndKeepsTheRowsAfterTheSettings() {
		// The anonymous part feeds a two-row map, keys "a" and "b", and overrides
		// initializeSection with an empty body.
		TableSectionPart part = new TableSectionPart(m_form.getForm().getBody(), m_toolkit, Section.TITLE_BAR, "test.table", //$NON-NLS-1$
				new Field[] { MapContentProvider.FIELD_KEY, MapContentProvider.FIELD_VALUE }, new DialogSettings("test")) { //$NON-NLS-1$
			@Override
			public void initViewer(FieldTableViewer viewer) {
				viewer.setContentProvider(new MapContentProvider());
				viewer.setInput(FieldTableViewerTest.map("a", "1", "b", "2")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			}

			@Override
			protected void initializeSection(Section section) {
			}
		};
		m_form.addPart(part);
		Table table = part.getTableViewer().getTable();
		Menu menu = show(table);
		click(menu, BasicFieldMenuHandler.SELECT_ALL);
		assertEquals(2, table.getSelectionCount());
		click(menu, BasicFieldMenuHandler.COPY);
		// %n in String.format is the platform line separator, matching the line ends of the copied
		// text.
		assertEquals(String.format("Key\tValue%na\t1%nb\t2%n"), clipboardText()); //$NON-NLS-1$

		TableSettingsDialogTest.editLater(1, null);
		click(menu, BasicFieldMenuHandler.CONFIGURE_TABLE);
		// After the configure command, the second field must be hidden while the rows stay "a"
		// then "b" in the first column.
		assertFalse(part.getFields()[1].isVisible());
		assertArrayEquals(new String[] { "a", "b" }, FieldTableViewerTest.column(table, 0)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void filterRowNarrowsTheRowsWhenEnterIsPressed() {
		FilterTableSectionPart part = new FilterTableSectionPart(m_form.getForm().getBody(), m_toolkit, Section.TITLE_BAR, "test.filter", //$NON-NLS-1$
				new Field[] { MapContentProvider.FIELD_KEY, MapContentProvider.FIELD_VALUE }, new DialogSettings("test")) { //$NON-NLS-1$
			@Override
			public void initViewer(FieldTableViewer viewer) {
				viewer.setContentProvider(new MapContentProvider());
				viewer.setInput(FieldTableViewerTest.map("a", "1", "b", "2", "ab", "3")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			}

			@Override
			protected void initializeSection(Section section) {
			}
		};
		m_form.addPart(part);
		// Sets the filter text on the part's field directly, then presses Enter with both the
		// character and the key code set to carriage return.
		part.m_filterText.setText("a"); //$NON-NLS-1$
		Event enter = new Event();
		enter.character = SWT.CR;
		enter.keyCode = SWT.CR;
		part.m_filterText.notifyListeners(SWT.KeyDown, enter);
		Table table = part.getTableViewer().getTable();
		// Filtering finishes later, so the loop dispatches events until two rows remain, giving up
		// after five seconds. The queue is then drained before asserting.
		for (long end = System.currentTimeMillis() + 5000; table.getItemCount() != 2 && System.currentTimeMillis() < end;) {
			table.getDisplay().readAndDispatch();
		}
		while (table.getDisplay().readAndDispatch()) {
			// The job turns redraw back on later.
		}
		// The filter "a" keeps "a" and "ab" and drops "b".
		assertArrayEquals(new String[] { "a", "ab" }, FieldTableViewerTest.column(table, 0)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void treeMenuKeepsItsEntriesAfterAColumnToggleAndSelectsAll() {
		FieldTreeSection part = new FieldTreeSection(m_form.getForm().getBody(), m_toolkit, Section.TITLE_BAR, "test.tree", //$NON-NLS-1$
				FieldTreeViewerTest.fields(), new DialogSettings("test")) { //$NON-NLS-1$
			@Override
			protected void initViewer(TreeViewer viewer) {
				viewer.setContentProvider(new FieldTreeViewerTest.PathProvider());
				viewer.setInput(""); //$NON-NLS-1$
			}

			@Override
			protected void initializeSection(Section section) {
			}
		};
		m_form.addPart(part);
		Tree tree = part.getTreeViewer().getTree();
		int count = show(tree).getItemCount();
		Field length = part.getFields()[1];
		// Sets the Length item's check state to off, as a user's click on a checked item would
		// leave it, and keeps every other item's state. Clicking it then hides the field.
		for (MenuItem item : tree.getMenu().getItems()) {
			item.setSelection(item.getData() == length ? false : item.getSelection());
		}
		click(tree.getMenu(), length);
		assertFalse(length.isVisible());
		// The menu shown again after the toggle has the same number of items as before.
		assertEquals(count, show(tree).getItemCount());

		part.getTreeViewer().expandAll();
		click(tree.getMenu(), BasicFieldMenuHandler.SELECT_ALL);
		// expandAll makes all four paths (r, r/a, r/b, r/a/x) tree items, so select-all selects 4.
		assertEquals(4, tree.getSelectionCount());
	}
}
