/*
 * Shows a FieldTableViewerPart subclass in the workbench and exercises its toolbar action, its
 * context menu and its row adapters. The nested View supplies the fields, a fresh DialogSettings
 * and the row content. The test then finds the edit action on the toolbar and runs it with a
 * queued close. Next it sorts and hides a column through the popup menu, and checks that the
 * selected row's element adapts to IPropertySource. The view is hidden in finally, so it does not
 * stay open for later tests.
 */
package com.lansatra.mc.core.views;

import static com.lansatra.mc.core.PopupMenus.click;
import static com.lansatra.mc.core.PopupMenus.closeLater;
import static com.lansatra.mc.core.PopupMenus.submenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lansatra.mc.core.InHost;
import com.lansatra.mc.core.model.fields.Row;
import com.lansatra.mc.core.sections.FieldSectionsTest;
import com.lansatra.mc.core.ui.fields.FieldTableEditAction;
import com.lansatra.mc.core.ui.fields.FieldTableViewer;
import com.lansatra.mc.core.ui.fields.TableSettingsDialog;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.properties.IPropertySource;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A view subclassing FieldTableViewerPart: its edit-fields action, its field context menu and the
 * properties of its selected row.
 */
@RunWith(InHost.class)
public class FieldTableViewerPartTest {

	/** The view of the test, showing the rows of the field sections test. */
	public static class View extends FieldTableViewerPart {
		public View() {
			// A new in-memory DialogSettings per instance, so no column or sort state carries over
			// from earlier runs.
			super(FieldSectionsTest.fields(), "com.lansatra.mc.core.tests.view", new DialogSettings("view")); //$NON-NLS-1$ //$NON-NLS-2$
		}

		@Override
		public Viewer createViewer(Composite container) {
			// The super viewer is cast to ContentViewer so content provider and input can be set;
			// NAMES gives the three rows checked below.
			ContentViewer viewer = (ContentViewer) super.createViewer(container);
			viewer.setContentProvider(new FieldSectionsTest.TableRows());
			viewer.setInput(FieldSectionsTest.NAMES);
			return viewer;
		}
	}

	@Test
	public void viewHasEditActionPopupAndRowProperties() throws Exception {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		View view = (View) page.showView("com.lansatra.mc.core.tests.FieldTableView"); //$NON-NLS-1$
		try {
			FieldTableViewer viewer = (FieldTableViewer) view.getViewer();
			Table table = viewer.getTable();
			assertEquals(3, table.getItemCount());

			FieldTableEditAction editAction = null;
			// Scans the toolbar for the action; if several match the last one wins, and if none
			// match editAction stays null.
			for (IContributionItem item : view.getViewSite().getActionBars().getToolBarManager().getItems()) {
				if (item instanceof ActionContributionItem
						&& ((ActionContributionItem) item).getAction() instanceof FieldTableEditAction) {
					editAction = (FieldTableEditAction) ((ActionContributionItem) item).getAction();
				}
			}
			Object[] dialog = new Object[1];
			// closeLater gets the dialog class and a one-slot array; the assertion after run()
			// checks the slot was filled while the dialog was open.
			closeLater(TableSettingsDialog.class, dialog);
			editAction.run();
			assertNotNull(dialog[0]);

			Menu menu = FieldSectionsTest.popup(viewer);
			// Sorting by Name descending puts "gamma" first among the three names.
			click(submenu(submenu(menu, "Sort"), "Name"), "Descending"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			assertEquals("gamma", table.getItem(0).getText(0)); //$NON-NLS-1$
			// Toggling Length off leaves two of the columns visible.
			click(submenu(menu, "View Columns"), "Length"); //$NON-NLS-1$ //$NON-NLS-2$
			assertEquals(2, table.getColumnCount());

			table.setSelection(0);
			// setSelection alone fires no event, so the Selection event is sent by hand for
			// listeners that track the selected row.
			table.notifyListeners(SWT.Selection, new Event());
			// Each item's data is a Row; its element, not the Row, is what gets adapted.
			Object element = ((Row) table.getItem(0).getData()).getElement();
			assertNotNull(Platform.getAdapterManager().getAdapter(element, IPropertySource.class));
		} finally {
			// Hidden even on failure, so the view does not remain open in the shared workbench
			// page.
			page.hideView(view);
		}
	}
}
