/*
 * Tests that the clipboard manager writes the selected rows of a field table and of a field tree
 * as tab-separated lines. Each line ends with the platform line separator, and the output changes
 * with the manager's four options. The manager comes from getDefault, so an option one test
 * changes would stay set for the next test. For that reason the after method restores raw data,
 * all columns, headers and indentation, which are the settings each test's first copy expects.
 * Each test gets a fresh fill-layout shell, which is disposed afterwards.
 */
package com.lansatra.mc.core.ui.fields;

import static com.lansatra.mc.core.PopupMenus.clipboardText;
import static org.junit.Assert.assertEquals;

import com.lansatra.mc.core.InHost;
import com.lansatra.mc.core.model.fields.Field;
import com.lansatra.mc.core.model.fields.PercentageField;
import com.lansatra.mc.core.model.fields.StringField;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Copying the selected rows of a table and of a tree, with each clipboard option.
 */
@RunWith(InHost.class)
public class ClipboardManagerTest {
	/**
	 * Expected texts are built with the separator the copy uses, so the assertions hold on any
	 * platform.
	 */
	private static final String NL = System.getProperty("line.separator"); //$NON-NLS-1$
	private final ClipboardManager m_manager = ClipboardManager.getDefault();
	private Shell m_shell;

	@Before
	public void open() {
		m_shell = new Shell(Display.getCurrent());
		m_shell.setLayout(new FillLayout());
	}

	@After
	public void close() {
		m_shell.dispose();
		m_manager.setCopyAsRawData(true);
		m_manager.setCopyOnlyVisible(false);
		m_manager.setCopyColumnHeaders(true);
		m_manager.setIndentForStructure(true);
	}

	@Test
	public void copiesTableRowsRawOrFormattedWithOrWithoutHeadersAndHiddenColumns() {
		// The two fields read columns 0 and 1 of each row's column objects. The percentage field's
		// header is copied as "Share(%)".
		Field[] fields = { new StringField(0), new PercentageField(1) };
		fields[0].initialize("T_NAME"); //$NON-NLS-1$
		fields[0].setName("Name"); //$NON-NLS-1$
		fields[1].initialize("T_SHARE"); //$NON-NLS-1$
		fields[1].setName("Share"); //$NON-NLS-1$
		FieldTableViewer viewer = FieldTableViewer.createWithStandardTable(m_shell, fields);
		viewer.setContentProvider(new AbstractFieldTableContentProvider() {
			@Override
			public Object[] getRowElements(Object element) {
				return new Object[] { "a", "b" }; //$NON-NLS-1$ //$NON-NLS-2$
			}

			@Override
			public Object[] getColumnObject(Object element) {
				return new Object[] { element, Double.valueOf("a".equals(element) ? 0.5 : 0.25) }; //$NON-NLS-1$
			}
		});
		viewer.setInput(""); //$NON-NLS-1$
		FieldTableViewerTest.column(viewer.getTable(), 0);
		viewer.getTable().selectAll();

		m_manager.copySelection(viewer.getSelection());
		// The first copy uses raw data with headers: 0.5 is written as "50" and 0.25 as "25".
		assertEquals("Name\tShare(%)" + NL + "a\t50" + NL + "b\t25" + NL, clipboardText()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		m_manager.setCopyAsRawData(false);
		m_manager.setCopyColumnHeaders(false);
		m_manager.copySelection(viewer.getSelection());
		// With raw data off, a cell is whatever the field's formatObject returns, so the expected
		// text is built from that call rather than written out.
		assertEquals("a\t" + fields[1].formatObject(Double.valueOf(0.5)) + NL + "b\t" //$NON-NLS-1$ //$NON-NLS-2$
				+ fields[1].formatObject(Double.valueOf(0.25)) + NL, clipboardText());
		m_manager.setCopyOnlyVisible(true);
		m_manager.setCopyColumnHeaders(true);
		// With only-visible copying on and Share hidden, just the Name column is written, header
		// included.
		fields[1].setVisible(false);
		m_manager.copySelection(viewer.getSelection());
		assertEquals("Name" + NL + "a" + NL + "b" + NL, clipboardText()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Test
	public void copiesTreeRowsIndentedByDepth() {
		FieldTreeViewer viewer = FieldTreeViewerTest.viewer(m_shell);
		viewer.expandAll();
		// Selects the root "r" and its grandchild "r/a/x", skipping "r/a" in between.
		viewer.getTree().setSelection(new org.eclipse.swt.widgets.TreeItem[] { viewer.getTree().getItem(0),
				viewer.getTree().getItem(0).getItem(0).getItem(0) });
		m_manager.copySelection(viewer.getSelection());
		// Length is the path's character count ("r" is 1, "r/a/x" is 5). The grandchild, two
		// levels below the root, gets six leading spaces, three per level.
		assertEquals("Path\tLength" + NL + "r\t1" + NL + "      r/a/x\t5" + NL, clipboardText()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		m_manager.setIndentForStructure(false);
		m_manager.copySelection(viewer.getSelection());
		// Without indentation, tree rows are copied flat, like table rows.
		assertEquals("Path\tLength" + NL + "r\t1" + NL + "r/a/x\t5" + NL, clipboardText()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
