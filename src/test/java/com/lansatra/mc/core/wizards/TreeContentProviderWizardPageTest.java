package com.lansatra.mc.core.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.lansatra.mc.core.InHost;

/**
 * A tree wizard page in a wizard dialog: Select All, Deselect All and the tri-state checks.
 */
@RunWith(InHost.class)
public class TreeContentProviderWizardPageTest {

	/** The children of each element, the input "root" holding the top elements. */
	static class Page extends TreeContentProviderWizardPage {
		CheckboxTreeViewer m_viewer;
		final Map<Object, Object[]> m_children;

		Page(Map<Object, Object[]> children) {
			super("tree"); //$NON-NLS-1$
			m_children = children;
		}

		@Override
		protected void initializeViewer(TreeViewer viewer) {
			m_viewer = (CheckboxTreeViewer) viewer;
			viewer.setContentProvider(new ITreeContentProvider() {
				@Override
				public Object[] getElements(Object input) {
					return getChildren(input);
				}

				@Override
				public Object[] getChildren(Object parent) {
					return m_children.getOrDefault(parent, new Object[0]);
				}

				@Override
				public Object getParent(Object element) {
					return null;
				}

				@Override
				public boolean hasChildren(Object element) {
					return getChildren(element).length > 0;
				}
			});
			viewer.setLabelProvider(new LabelProvider());
			viewer.setInput("root"); //$NON-NLS-1$
		}
	}

	@Test
	public void selectAllDeselectAllAndTriStateChecks() {
		// fruit holds apple and pear; nut has no children
		Page page = new Page(Map.of("root", new Object[] {"fruit", "nut"}, "fruit", new Object[] {"apple", "pear"})); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		WizardDialog dialog = open(page);
		try {
			assertFalse(page.isPageComplete());
			click(page.getControl(), Messages.TreeContentProviderWizardPage_SELECT_ALL_TEXT);
			assertEquals(new HashSet<Object>(Arrays.asList("fruit", "apple", "pear", "nut")), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					new HashSet<Object>(page.getSelectedItems()));
			assertTrue(page.isPageComplete());

			// the user unchecks apple: fruit stays checked, greyed
			page.m_viewer.expandAll();
			check(page, "apple", false); //$NON-NLS-1$
			assertFalse(page.m_viewer.getChecked("apple")); //$NON-NLS-1$
			assertTrue(page.m_viewer.getChecked("fruit")); //$NON-NLS-1$
			assertTrue(page.m_viewer.getGrayed("fruit")); //$NON-NLS-1$
			assertFalse(page.m_viewer.getGrayed("nut")); //$NON-NLS-1$

			click(page.getControl(), Messages.TreeContentProviderWizardPage_DESELECT_ALL_TEXT);
			assertTrue(page.getSelectedItems().isEmpty());
			assertFalse(page.m_viewer.getChecked("fruit")); //$NON-NLS-1$
			assertFalse(page.isPageComplete());
		} finally {
			dialog.close();
		}
	}

	@Test
	public void aGreyedContainerLeavesItsSiblingsDerived() {
		Page page = new Page(Map.of("root", new Object[] {"R"}, "R", new Object[] {"A", "B"}, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				"A", new Object[] {"a1", "a2"}, "B", new Object[] {"b1", "b2"})); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		WizardDialog dialog = open(page);
		try {
			page.m_viewer.expandAll();
			check(page, "a1", true); //$NON-NLS-1$
			check(page, "B", true); //$NON-NLS-1$
			check(page, "b1", false); //$NON-NLS-1$
			assertTrue(page.m_viewer.getGrayed("A")); //$NON-NLS-1$
			assertTrue(page.m_viewer.getChecked("B")); //$NON-NLS-1$
			assertTrue(page.m_viewer.getGrayed("B")); //$NON-NLS-1$
		} finally {
			dialog.close();
		}
	}

	/** Opens the page alone in a wizard dialog, without blocking. */
	public static WizardDialog open(IWizardPage page) {
		Wizard wizard = new Wizard() {
			@Override
			public void addPages() {
				addPage(page);
			}

			@Override
			public boolean performFinish() {
				return true;
			}
		};
		return open(wizard);
	}

	/** Opens the wizard in a dialog, without blocking. */
	public static WizardDialog open(IWizard wizard) {
		WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	/** The user clicks the check box of the element's item. */
	private static void check(Page page, Object element, boolean checked) {
		TreeItem item = (TreeItem) page.m_viewer.testFindItem(element);
		item.setChecked(checked);
		Event event = new Event();
		event.item = item;
		event.detail = SWT.CHECK;
		page.m_viewer.getTree().notifyListeners(SWT.Selection, event);
	}

	/** Clicks the button with the text below the control and runs the events it posts. */
	public static void click(Control control, String text) {
		Button button = find(control, text);
		button.notifyListeners(SWT.Selection, new Event());
		while (Display.getCurrent().readAndDispatch()) {
			// run the deferred page-complete check
		}
	}

	private static Button find(Control control, String text) {
		if (control instanceof Button && text.equals(((Button) control).getText())) {
			return (Button) control;
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				Button found = find(child, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
