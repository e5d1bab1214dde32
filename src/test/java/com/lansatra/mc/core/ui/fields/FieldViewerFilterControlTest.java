/*
 * Tests the filter control that narrows a field table or tree to rows whose chosen column matches
 * the typed text, and the matcher rules behind it. Each test creates its own shell and toolkit and
 * disposes both in a finally block, so a failed assertion does not leave widgets behind.
 */
package com.lansatra.mc.core.ui.fields;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lansatra.mc.core.InHost;
import com.lansatra.mc.core.model.fields.Field;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Filtering the rows of a field table by the text of a chosen column.
 */
@RunWith(InHost.class)
public class FieldViewerFilterControlTest {

	@Test
	public void filterTextNarrowsTheRowsOfTheChosenColumn() {
		Shell shell = new Shell(Display.getCurrent());
		FormToolkit toolkit = new FormToolkit(shell.getDisplay());
		try {
			shell.setLayout(new FillLayout(SWT.VERTICAL));
			Field[] fields = FieldToolkit.instantiateFieldArray(new Field[] { MapContentProvider.FIELD_KEY, MapContentProvider.FIELD_VALUE });
			FieldViewerFilterControl control = new FieldViewerFilterControl(shell, toolkit, true);
			FieldTableViewer viewer = FieldTableViewer.createWithStandardTable(shell, fields);
			viewer.setContentProvider(new MapContentProvider());
			viewer.setInput(FieldTableViewerTest.map("Alpha", "x1", "beta", "x2", "alps", "y1")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			control.initialize(viewer, fields);
			Text text = null;
			Combo combo = null;
			// Picks the text box and the combo out of the control's children by type. If there are
			// several of one kind, the last one wins.
			for (Control child : control.getChildren()) {
				text = child instanceof Text ? (Text) child : text;
				combo = child instanceof Combo ? (Combo) child : combo;
			}
			// The combo lists the field names in column order.
			assertArrayEquals(new String[] { "Key", "Value" }, combo.getItems()); //$NON-NLS-1$ //$NON-NLS-2$

			text.setText("al"); //$NON-NLS-1$
			control.updateFilter(0);
			// "al" matches "Alpha" and "alps" regardless of case, but not "beta".
			assertArrayEquals(new String[] { "Alpha", "alps" }, FieldTableViewerTest.column(viewer.getTable(), 0)); //$NON-NLS-1$ //$NON-NLS-2$

			combo.select(1);
			// Choosing the Value column in the combo clears the filter text.
			combo.notifyListeners(SWT.Selection, null);
			assertEquals("", text.getText()); //$NON-NLS-1$
			text.setText("*1"); //$NON-NLS-1$
			control.updateFilter(0);
			// "*1" matches the values ending in 1, "x1" and "y1", so their rows "Alpha" and "alps"
			// remain.
			assertArrayEquals(new String[] { "Alpha", "alps" }, FieldTableViewerTest.column(viewer.getTable(), 0)); //$NON-NLS-1$ //$NON-NLS-2$
			text.setText("x"); //$NON-NLS-1$
			control.updateFilter(0);
			// A bare "x" keeps the rows with "x1" and "x2", although the matcher alone needs the
			// whole text to match (last test). The typed text is therefore widened before
			// matching.
			assertArrayEquals(new String[] { "Alpha", "beta" }, FieldTableViewerTest.column(viewer.getTable(), 0)); //$NON-NLS-1$ //$NON-NLS-2$
		} finally {
			shell.dispose();
			toolkit.dispose();
		}
	}

	@Test
	public void anEmptyFilterTextShowsEveryRowOfATree() {
		Shell shell = new Shell(Display.getCurrent());
		FormToolkit toolkit = new FormToolkit(shell.getDisplay());
		try {
			FieldViewerFilterControl control = new FieldViewerFilterControl(shell, toolkit, false);
			FieldTreeViewer viewer = FieldTreeViewerTest.viewer(shell);
			control.initialize(viewer, viewer.getFields());
			// Here the text box is the control's last child.
			Text text = (Text) control.getChildren()[control.getChildren().length - 1];
			text.setText("q"); //$NON-NLS-1$
			control.updateFilter(0);
			// Nothing matches "q", so the tree has no root items. Clearing the text brings back
			// the single root "r".
			assertEquals(0, viewer.getTree().getItemCount());
			text.setText(""); //$NON-NLS-1$
			control.updateFilter(0);
			assertEquals(1, viewer.getTree().getItemCount());
		} finally {
			shell.dispose();
			toolkit.dispose();
		}
	}

	@Test
	public void patternsMatchWholeTextsIgnoringCaseAndGetOneTrailingStar() {
		FilterMatcher matcher = FilterMatcher.getInstance();
		assertTrue(matcher.matchCaseUnsensitive("Heap Size", "heap*")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(matcher.matchCaseUnsensitive("Heap Size", "*SIZE")); //$NON-NLS-1$ //$NON-NLS-2$
		// Patterns must cover the whole text: "heap" alone does not match "Heap Size".
		assertFalse(matcher.matchCaseUnsensitive("Heap Size", "heap")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("heap*", FilterMatcher.autoAddKleene("heap", FilterMatcher.Where.AFTER)); //$NON-NLS-1$ //$NON-NLS-2$
		// A trailing star is added only when one is not already there, so "heap*" is not doubled.
		assertEquals("heap*", FilterMatcher.autoAddKleene("heap*", FilterMatcher.Where.AFTER)); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
