package com.lansatra.mc.core.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Tree;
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

	/** fruit holds apple and pear; nut has no children. */
	static class Page extends TreeContentProviderWizardPage {
		CheckboxTreeViewer m_viewer;

		Page() {
			super("tree"); //$NON-NLS-1$
		}

		@Override
		protected void initializeViewer(TreeViewer viewer) {
			m_viewer = (CheckboxTreeViewer) viewer;
			viewer.setContentProvider(new ITreeContentProvider() {
				@Override
				public Object[] getElements(Object input) {
					return new Object[] {"fruit", "nut"}; //$NON-NLS-1$ //$NON-NLS-2$
				}

				@Override
				public Object[] getChildren(Object parent) {
					return "fruit".equals(parent) ? new Object[] {"apple", "pear"} : new Object[0]; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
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
		Page page = new Page();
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
		WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		dialog.setBlockOnOpen(false);
		dialog.open();
		try {
			assertFalse(page.isPageComplete());
			click(page.getControl(), Messages.TreeContentProviderWizardPage_SELECT_ALL_TEXT);
			assertEquals(new HashSet<Object>(Arrays.asList("fruit", "apple", "pear", "nut")), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					new HashSet<Object>(page.getSelectedItems()));
			assertTrue(page.isPageComplete());

			// the user unchecks apple: fruit stays checked, greyed
			page.m_viewer.expandAll();
			Tree tree = page.m_viewer.getTree();
			TreeItem apple = tree.getItem(0).getItem(0);
			apple.setChecked(false);
			Event event = new Event();
			event.item = apple;
			event.detail = SWT.CHECK;
			tree.notifyListeners(SWT.Selection, event);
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

	private static void click(Control control, String text) {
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
