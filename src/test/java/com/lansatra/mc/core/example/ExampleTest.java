/*
 * Runs the example in a live workbench and checks it end to end. It compares the memory-pool
 * view's table with the JVM's own pool list, then simulates a double click on the first row and
 * inspects the editor that opens, page by page. The part helper reaches the section on each page
 * through the editor's page lookup. The editor is closed in finally, so a failed assertion does
 * not leave it open for later tests.
 */
package com.lansatra.mc.core.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lansatra.mc.core.InHost;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryPoolMXBean;
import java.util.List;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IFormPart;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The start shows the example view with a row per memory pool; a double click opens the editor,
 * whose pages show the dial, the pie, the properties table and the thread tree with data.
 */
@RunWith(InHost.class)
public class ExampleTest {

	@Test
	public void theViewShowsThePoolsAndADoubleClickOpensTheEditorWithData() {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		// Assumes the view is already open in the active page; findView returns null otherwise and
		// the next cast-and-call would fail.
		MemoryPoolsView view = (MemoryPoolsView) page.findView(MemoryPoolsView.ID);
		List<MemoryPoolMXBean> pools = ManagementFactory.getMemoryPoolMXBeans();
		Table table = ((TableViewer) view.getViewer()).getTable();
		// The view's input is this same pool list, so there is one row per pool, in list order.
		assertEquals(pools.size(), table.getItemCount());
		assertEquals(pools.get(0).getName(), table.getItem(0).getText(0));

		table.setSelection(0);
		// JFace viewers turn an SWT DefaultSelection event into a double click, which reaches the
		// view's listener and opens the editor before this call returns.
		table.notifyListeners(SWT.DefaultSelection, new Event());
		RuntimeEditor editor = (RuntimeEditor) page.getActiveEditor();
		try {
			assertEquals(pools.get(0).getName(), editor.getPartName());
			// readAndDispatch returns false once the event queue is empty, so this drains the
			// asyncExec tick that the editor schedules when it builds the pie.
			while (Display.getCurrent().readAndDispatch()) {
				// let the first refresh of the dial and the pie run
			}
			PoolDialSection dial = (PoolDialSection) part(editor, Messages.RuntimeEditor_PAGE_USAGE);
			assertEquals(pools.get(0).getName(), dial.getDialTitle());
			Control[] info = dial.getDialInformationViewer().getChildren();
			assertTrue(((Label) info[0]).getText().startsWith(MemoryPoolsView.FIELD_USED.getName()));
			assertTrue(((Label) info[1]).getText().matches("[0-9].*[Bs]")); //$NON-NLS-1$
			assertTrue(editor.m_pie.hasValidPieData());
			// The pie uses the view's content provider on the full pool list, so it has one row
			// per pool.
			assertEquals(pools.size(), editor.m_pie.getRowElements().length);

			PropertiesSection properties = (PropertiesSection) part(editor, Messages.RuntimeEditor_PAGE_PROPERTIES);
			// The table's input is System.getProperties(), so there is one row per property.
			assertEquals(System.getProperties().size(), properties.getTableViewer().getTable().getItemCount());
			Tree threads = ((ThreadsSection) part(editor, Messages.RuntimeEditor_PAGE_THREADS)).getTreeViewer().getTree();
			// The tree's only top row is the topmost thread group, found by walking parent groups.
			assertEquals("system", threads.getItem(0).getText(0)); //$NON-NLS-1$
			assertTrue(threads.getItem(0).getItemCount() > 0);
		} finally {
			page.closeEditor(editor, false);
		}
	}

	private static IFormPart part(RuntimeEditor editor, String pageId) {
		// Index 0 is the section each page adds first; pageId is the page title, because the
		// editor's pages use their title as their id too.
		return editor.findPage(pageId).getManagedForm().getParts()[0];
	}
}
