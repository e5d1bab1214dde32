/*
 * Opens a master-detail wizard page with two detail parts in a wizard dialog and drives its table
 * by sending selection events by hand. Selecting a row should activate that row's part, show the
 * part's control and show the part's message in the dialog. A check event should reach
 * checkStateChanged with the row's element and also switch the active part. find() walks the
 * page's widget tree to reach the table.
 */
package com.lansatra.mc.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.lansatra.mc.core.InHost;
import com.lansatra.mc.core.wizards.TreeContentProviderWizardPageTest;

/**
 * A master-detail wizard page with two detail parts, in a wizard dialog.
 */
@RunWith(InHost.class)
public class MasterDetailWizardPageTest {

	/**
	 * A detail part that records the visibility it is given and shows a label with its name.
	 * getMessage derives "First settings" and "Second settings" from that name.
	 */
	static class Part implements IWizardPageDetailPart {
		final String m_name;
		Label m_control;
		/**
		 * Holds the last value passed to setVisible, so a test can check what the page told the
		 * part separately from the label's own visibility.
		 */
		boolean m_visible;

		Part(String name) {
			m_name = name;
		}

		@Override
		public Image getImage() {
			return null;
		}

		@Override
		public String getName() {
			return m_name;
		}

		@Override
		public void setVisible(boolean visible) {
			m_visible = visible;
		}

		@Override
		public Control getControl() {
			return m_control;
		}

		@Override
		public void createPartControl(Composite parent) {
			m_control = new Label(parent, SWT.NONE);
			m_control.setText(m_name);
		}

		@Override
		public String getErrorMessage() {
			return null;
		}

		@Override
		public String getMessage() {
			return m_name + " settings"; //$NON-NLS-1$
		}

		@Override
		public int getMessageType() {
			return IMessageProvider.INFORMATION;
		}
	}

	/**
	 * The constructor's third argument is passed as null.
	 */
	static class Page extends MasterDetailWizardPage {
		final Part m_first = new Part("First"); //$NON-NLS-1$
		final Part m_second = new Part("Second"); //$NON-NLS-1$
		/**
		 * Collects the element of each check event in order.
		 */
		final List<Object> m_checked = new ArrayList<Object>();

		Page() {
			super("details", "Details", null); //$NON-NLS-1$ //$NON-NLS-2$
		}

		@Override
		public void registerDetailParts() {
			// The order of registration gives the table's row order: the first part is row 0 and
			// the second is row 1.
			addDetailPart(m_first);
			addDetailPart(m_second);
		}

		@Override
		public void checkStateChanged(CheckStateChangedEvent event) {
			m_checked.add(event.getElement());
		}
	}

	@Test
	public void selectingOrCheckingARowShowsItsPartAndMessages() {
		Page page = new Page();
		WizardDialog dialog = TreeContentProviderWizardPageTest.open(page);
		try {
			// The table is looked up in the page's widget tree instead of being reached through a
			// field.
			Table table = find((Composite) page.getControl(), Table.class);
			table.setSelection(0);
			Event select = new Event();
			select.item = table.getItem(0);
			// The event names the item explicitly, since the page reads event.item rather than
			// only the table's selection.
			table.notifyListeners(SWT.Selection, select);
			assertSame(page.m_first, page.getActiveDetailPart());
			assertTrue(page.m_first.m_control.isVisible());
			assertEquals("First settings", dialog.getMessage()); //$NON-NLS-1$

			TableItem second = table.getItem(1);
			second.setChecked(true);
			Event check = new Event();
			check.item = second;
			// With detail set to SWT.CHECK, the selection event counts as a check change instead
			// of a plain selection.
			check.detail = SWT.CHECK;
			table.notifyListeners(SWT.Selection, check);
			// Only one check event was sent, so exactly one element, the second part, is recorded.
			assertEquals(List.of(page.m_second), page.m_checked);
			assertSame(page.m_second, page.getActiveDetailPart());
			assertFalse(page.m_first.m_visible);
			assertTrue(page.m_second.m_visible);
			assertFalse(page.m_first.m_control.isVisible());
			// The part's label sits inside a composite within a group, and the group carries the
			// part's name as its title.
			assertEquals("Second", ((Group) page.m_second.m_control.getParent().getParent()).getText()); //$NON-NLS-1$
			assertEquals("Second settings", dialog.getMessage()); //$NON-NLS-1$
		} finally {
			dialog.close();
		}
	}

	/**
	 * Searches depth first, child by child, and returns the first control of the given type, or
	 * null if there is none. A nested match is returned before any later sibling is looked at.
	 */
	static <T> T find(Composite parent, Class<T> type) {
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			if (child instanceof Composite) {
				T found = find((Composite) child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
