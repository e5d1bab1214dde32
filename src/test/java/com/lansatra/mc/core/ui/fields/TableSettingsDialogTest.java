/*
 * Checks that the table settings dialog opened by FieldTableEditAction writes its edits back to
 * the fields and that the viewer follows. The dialog is driven from a runnable queued with
 * asyncExec before the action runs. That runnable finds the dialog shell by its title, collects
 * its widgets depth-first, hides a row's field, sets a weight and sort order on the first row, and
 * closes the dialog. After run() returns, the test checks the field values, the property change
 * notice and the table's column count.
 */
package com.lansatra.mc.core.ui.fields;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lansatra.mc.core.InHost;
import com.lansatra.mc.core.model.fields.Field;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The table settings action: its dialog hides a column, sets a weight and the sort order, and the
 * table follows.
 */
@RunWith(InHost.class)
public class TableSettingsDialogTest {

	/**
	 * Depth-first walk: each child is added before its own children, so widget order follows the
	 * dialog's layout tree.
	 */
	private static void collect(Composite parent, java.util.List<Control> controls) {
		for (Control child : parent.getChildren()) {
			controls.add(child);
			if (child instanceof Composite) {
				collect((Composite) child, controls);
			}
		}
	}

	/**
	 * Setting widget state in code does not notify listeners, so this sends the Selection event a
	 * user click would, with the item and detail filled in.
	 */
	private static void select(Table table, int index, int detail) {
		Event event = new Event();
		event.item = table.getItem(index);
		event.detail = detail;
		table.notifyListeners(SWT.Selection, event);
	}

	/**
	 * Once the dialog is open: hides the field of a row, then, if a weight is given, selects the
	 * first row, sets its weight and a descending sort order; closes the dialog.
	 */
	static void editLater(final int hide, final String weight) {
		// Queued before action.run() so it runs from the event loop while the dialog is up;
		// running it directly would find no dialog shell.
		Display.getCurrent().asyncExec(new Runnable() {
			public void run() {
				for (Shell dialog : Display.getCurrent().getShells()) {
					if (Messages.TableSettingsDialog_TABLE_SETTINGS_TITLE.equals(dialog.getText())) {
						java.util.List<Control> controls = new java.util.ArrayList<Control>();
						collect(dialog, controls);
						Table table = null;
						java.util.List<Text> texts = new java.util.ArrayList<Text>();
						Button sortOrder = null;
						for (Control control : controls) {
							// The last Table in walk order wins; non-table controls keep the
							// previous value.
							table = control instanceof Table ? (Table) control : table;
							// Only editable texts are kept, so texts.get(1) is the second editable
							// field in walk order.
							if (control instanceof Text && (control.getStyle() & SWT.READ_ONLY) == 0) {
								texts.add((Text) control);
							}
							// The last check-style button found is taken as the sort order toggle.
							if (control instanceof Button && (control.getStyle() & SWT.CHECK) != 0) {
								sortOrder = (Button) control;
							}
						}
						table.getItem(hide).setChecked(false);
						// detail SWT.CHECK marks the event as a check box change rather than a row
						// selection.
						select(table, hide, SWT.CHECK);
						if (weight != null) {
							table.setSelection(0);
							// detail 0 is a plain row selection, so the dialog shows the first
							// row's settings before the weight is typed.
							select(table, 0, 0);
							texts.get(1).setText(weight);
							// Unchecked means descending, which the assertion on
							// getSortOrderAscending relies on.
							sortOrder.setSelection(false);
						}
						dialog.close();
					}
				}
			}
		});
	}

	@Test
	public void dialogChangesVisibilityWeightAndSortOrderAndTheTableFollows() {
		Shell shell = new Shell(Display.getCurrent());
		try {
			shell.setLayout(new FillLayout());
			// Index 0 is the key field and index 1 the value field; editLater(1, "30") hides the
			// value and edits the key.
			final Field[] fields = FieldToolkit.instantiateFieldArray(new Field[] { MapContentProvider.FIELD_KEY, MapContentProvider.FIELD_VALUE });
			FieldTableViewer viewer = FieldTableViewer.createWithStandardTable(shell, fields);
			viewer.setContentProvider(new MapContentProvider());
			viewer.setInput(FieldTableViewerTest.map("a", "1")); //$NON-NLS-1$ //$NON-NLS-2$
			FieldTableEditAction action = new FieldTableEditAction(true);
			action.setFields(fields);
			// One-slot array so the anonymous listener can record the event through a final
			// reference.
			final boolean[] changed = new boolean[1];
			action.addPropertyChangeListener(new IPropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent event) {
					changed[0] = true;
				}
			});
			editLater(1, "30"); //$NON-NLS-1$
			action.run();

			assertFalse(fields[1].isVisible());
			assertEquals(30, fields[0].getWidthWeight());
			assertFalse(fields[0].getSortOrderAscending());
			assertTrue(changed[0]);
			// With the value field hidden, only the key column remains.
			assertEquals(1, viewer.getTable().getColumnCount());
		} finally {
			shell.dispose();
		}
	}
}
