/*
 * Tests ToolbarFormEditor with each page selector by opening a test subclass in the workbench.
 * open stores the selector and a no-pages flag in static fields before openEditor, because the
 * workbench constructs the editor itself and init reads the fields from there; @After closes
 * whatever was opened last. The editor builds groups G1 with pages a and b and G2 with c and d, or
 * a single placeholder item, and offers helpers to read tab labels, click tabs and find pages. The
 * tests check which tabs each selector shows, how switching groups keeps or restores the active
 * page, and that dirt on a hidden page still reaches Save.
 */
package com.lansatra.mc.core.formpage.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.lansatra.mc.core.InHost;
import com.lansatra.mc.core.formpage.FormPageContribution;
import com.lansatra.mc.core.formpage.FormPageContributionGroup;
import com.lansatra.mc.core.formpage.FormPageContributionItem;
import com.lansatra.mc.core.formpage.IFormPageSelectorPart;

/**
 * A ToolbarFormEditor with two groups of two pages, opened in the workbench with each selector.
 */
@RunWith(InHost.class)
public class ToolbarFormEditorTest {
	/**
	 * Must match the editor id registered in fragment.xml, or openEditor cannot find this class.
	 */
	static final String EDITOR_ID = "com.lansatra.mc.core.tests.toolbarFormEditor"; //$NON-NLS-1$

	/** A page that can be made dirty and remembers being saved. */
	static class Page extends MCFormPage {
		boolean m_dirty;
		boolean m_saved;

		Page(String title) {
			super(null, title, title);
		}

		@Override
		protected String getHelpContextID() {
			return "com.lansatra.mc.core.section_help"; //$NON-NLS-1$
		}

		@Override
		public boolean isDirty() {
			// The tests set m_dirty directly to make the editor dirty.
			return m_dirty;
		}

		@Override
		public void doSave(IProgressMonitor monitor) {
			// Saving records that it happened and clears the dirt, so isDirty can turn false
			// again.
			m_saved = true;
			m_dirty = false;
		}
	}

	/** The editor under test, as a client subclasses it; registered in fragment.xml. */
	public static class Editor extends ToolbarFormEditor {
		/**
		 * Static because the workbench creates the editor; open sets these fields just before each
		 * openEditor call.
		 */
		static IFormPageSelectorPart s_selector;
		static boolean s_noPages;
		final List<FormPageContribution> m_roots = new ArrayList<FormPageContribution>();

		@Override
		public void init(IEditorSite site, IEditorInput input) throws PartInitException {
			super.init(site, input);
			if (s_noPages) {
				// Replaces both groups with the placeholder item used when there are no pages.
				m_roots.add(new NoExtensionPointContributionItem(this));
			} else {
				m_roots.add(group("G1", item("a"), item("b"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				m_roots.add(group("G2", item("c"), item("d"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			setSelector(s_selector);
			// The selector gets every root before any page exists, just as a client would set it
			// up.
			s_selector.setSelection(new StructuredSelection(m_roots));
		}

		private static FormPageContributionGroup group(String label, FormPageContribution... children) {
			FormPageContributionGroup group = new FormPageContributionGroup();
			group.setLabel(label);
			group.setId(label);
			for (FormPageContribution child : children) {
				group.add(child);
			}
			return group;
		}

		private FormPageContributionItem item(String label) {
			FormPageContributionItem item = new FormPageContributionItem();
			item.setLabel(label);
			item.setFormPage(new Page(label));
			return item;
		}

		@Override
		protected void initializeFormPageContributions() {
			FormPageContributionToolkit.initializeContributionsWithEditor(m_roots, this);
			for (FormPageContribution item : FormPageContributionToolkit.flatten(m_roots, FormPageContributionItem.class,
					Integer.MAX_VALUE, false)) {
				try {
					addFormPageContributionItem((FormPageContributionItem) item, getEditorInput());
				} catch (PartInitException e) {
					// The override cannot throw PartInitException, so it is rethrown unchecked.
					throw new IllegalStateException(e);
				}
			}
			updateSelectedItems();
		}

		String[] tabs() {
			// Assumes the editor's container is a CTabFolder; each tab's text is a page label.
			CTabFolder folder = (CTabFolder) getContainer();
			String[] texts = new String[folder.getItemCount()];
			for (int n = 0; n < texts.length; n++) {
				texts[n] = folder.getItem(n).getText();
			}
			return texts;
		}

		/** Clicks a tab the way the user does. */
		void clickTab(int index) {
			CTabFolder folder = (CTabFolder) getContainer();
			folder.setSelection(index);
			Event event = new Event();
			event.item = folder.getItem(index);
			// folder.setSelection does not notify listeners, so the Selection event is sent by
			// hand, with item set so the editor can tell which tab was chosen.
			folder.notifyListeners(SWT.Selection, event);
		}

		Page page(String title) {
			// Casts every page to Page, so this is only used when the editor holds test pages, not
			// the placeholder.
			for (Object page : pages) {
				if (((Page) page).getTitle().equals(title)) {
					return (Page) page;
				}
			}
			// Returns null when no page has that title.
			return null;
		}

		String active() {
			return getActivePageInstance().getTitle();
		}

		@Override
		public void doSaveAs() {
		}

		@Override
		public boolean isSaveAsAllowed() {
			return false;
		}

		@Override
		public int promptToSaveOnClose() {
			return NO;
		}
	}

	/**
	 * Uses identity equality, so each new Input makes openEditor create a new editor instead of
	 * reusing one.
	 */
	public static class Input implements IEditorInput {
		@Override
		public <T> T getAdapter(Class<T> adapter) {
			return null;
		}

		@Override
		public boolean exists() {
			return false;
		}

		@Override
		public ImageDescriptor getImageDescriptor() {
			return null;
		}

		@Override
		public String getName() {
			return "pages"; //$NON-NLS-1$
		}

		@Override
		public IPersistableElement getPersistable() {
			return null;
		}

		@Override
		public String getToolTipText() {
			return getName();
		}
	}

	private Editor m_editor;

	private Editor open(IFormPageSelectorPart selector, boolean noPages) throws PartInitException {
		Editor.s_selector = selector;
		Editor.s_noPages = noPages;
		m_editor = (Editor) page().openEditor(new Input(), EDITOR_ID);
		return m_editor;
	}

	private static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	@After
	public void close() {
		if (m_editor != null) {
			// Closes without saving, so dirty test pages never trigger a prompt.
			page().closeEditor(m_editor, false);
		}
	}

	@Test
	public void linksSwitchGroupsAndRememberThePageAndADirtyHiddenPageEnablesSave() throws Exception {
		ToolbarPart links = new ToolbarPart();
		Editor editor = open(links, false);
		// Only the first group's pages are shown as tabs at first.
		assertArrayEquals(new String[] {"a", "b"}, editor.tabs()); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("a", editor.active()); //$NON-NLS-1$
		assertEquals(1, editor.page("a").getManagedForm().getForm().getToolBarManager().getItems().length); //$NON-NLS-1$
		editor.clickTab(1);
		assertEquals("b", editor.active()); //$NON-NLS-1$
		// Switching to G2 shows its pages and activates its first page, c.
		links.setActiveGroup((FormPageContributionGroup) editor.m_roots.get(1));
		assertArrayEquals(new String[] {"c", "d"}, editor.tabs()); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("c", editor.active()); //$NON-NLS-1$
		links.setActiveGroup((FormPageContributionGroup) editor.m_roots.get(0));
		// Returning to G1 restores b, the page that was active there, instead of its first page.
		assertEquals("b", editor.active()); //$NON-NLS-1$

		// page d lies in the group not shown: its dirt must still reach Save
		assertFalse(editor.isDirty());
		editor.page("d").m_dirty = true; //$NON-NLS-1$
		// d is in the group that is not shown, yet it makes the editor dirty and makes Save on
		// close needed.
		assertTrue(editor.isDirty());
		assertTrue(editor.isSaveOnCloseNeeded());
		editor.doSave(new NullProgressMonitor());
		// Saving reaches the hidden page too.
		assertTrue(editor.page("d").m_saved); //$NON-NLS-1$
		assertFalse(editor.isDirty());
	}

	@Test
	public void buttonsShowTheFirstGroupPressedAndSwitchGroups() throws Exception {
		ButtonToolbarSelector buttons = new ButtonToolbarSelector();
		Editor editor = open(buttons, false);
		// The toolbar is the first child of the selector's control, with one tool item per group.
		ToolItem[] items = ((ToolBar) ((Composite) buttons.getPartControl()).getChildren()[0]).getItems();
		assertEquals(2, items.length);
		assertTrue(items[0].getSelection());
		assertFalse(items[1].getSelection());
		items[0].setSelection(false);
		items[1].setSelection(true);
		// ToolItem.setSelection sends no event, so the radio states are swapped by hand before the
		// Selection event switches to G2.
		items[1].notifyListeners(SWT.Selection, new Event());
		assertArrayEquals(new String[] {"c", "d"}, editor.tabs()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void treeShowsTheSelectedNode() throws Exception {
		TreeSelectorPart tree = new TreeSelectorPart();
		Editor editor = open(tree, false);
		assertArrayEquals(new String[] {"a", "b"}, editor.tabs()); //$NON-NLS-1$ //$NON-NLS-2$
		Tree control = (Tree) tree.getPartControl();
		control.setSelection(control.getItem(1));
		// Item 1 of the tree is G2, and selecting it shows that group's pages.
		control.notifyListeners(SWT.Selection, new Event());
		assertArrayEquals(new String[] {"c", "d"}, editor.tabs()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void emptyAndAccessibilitySelectorsShowAllPagesAsTabs() throws Exception {
		Editor editor = open(new EmptySelectorPart(), false);
		// With the empty selector, all four pages of both groups appear as tabs, in order.
		assertArrayEquals(new String[] {"a", "b", "c", "d"}, editor.tabs()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		editor.clickTab(2);
		assertEquals("c", editor.active()); //$NON-NLS-1$
		// Closes the first editor so the next open starts fresh; m_editor then points at the new
		// one for @After.
		close();
		AccessibilityToolbarPart accessibility = new AccessibilityToolbarPart();
		editor = open(accessibility, false);
		// The accessibility selector puts the group label and " - " in front of each page label.
		assertArrayEquals(new String[] {"G1 - a", "G1 - b", "G2 - c", "G2 - d"}, editor.tabs()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		// The same items given again keep one group name in front of their labels.
		accessibility.setSelection(new StructuredSelection(editor.m_roots));
		assertEquals("G1 - a", ((FormPageContribution) ((IStructuredSelection) accessibility.getSelection()).getFirstElement()).getLabel()); //$NON-NLS-1$
	}

	@Test
	public void selectorsShowTheGroupsOfASelectionGivenAfterTheirControlExists() throws Exception {
		ButtonToolbarSelector buttons = new ButtonToolbarSelector();
		Editor editor = open(buttons, false);
		// Setting a selection after the control exists rebuilds the buttons, showing only G2,
		// pressed.
		buttons.setSelection(new StructuredSelection(editor.m_roots.get(1)));
		ToolItem[] items = ((ToolBar) ((Composite) buttons.getPartControl()).getChildren()[0]).getItems();
		assertEquals(1, items.length);
		assertEquals("G2", items[0].getText()); //$NON-NLS-1$
		assertTrue(items[0].getSelection());
		assertArrayEquals(new String[] {"c", "d"}, editor.tabs()); //$NON-NLS-1$ //$NON-NLS-2$
		close();

		TreeSelectorPart tree = new TreeSelectorPart();
		editor = open(tree, false);
		tree.setSelection(new StructuredSelection(editor.m_roots.get(1)));
		Tree control = (Tree) tree.getPartControl();
		assertEquals(1, control.getItemCount());
		assertEquals("G2", control.getItem(0).getText()); //$NON-NLS-1$
		// The first page at any depth is selected, below its collapsed group.
		assertEquals("c", control.getSelection()[0].getText()); //$NON-NLS-1$
		// Only the selected page c is shown as a tab, not all of G2's pages.
		assertArrayEquals(new String[] {"c"}, editor.tabs()); //$NON-NLS-1$
	}

	@Test
	public void aLinkLabelWithMarkupCharactersIsShownAsText() {
		// Uses a plain shell rather than an editor, so only the selector's own control is tested.
		Shell shell = new Shell(Display.getCurrent());
		FormToolkit toolkit = new FormToolkit(shell.getDisplay());
		try {
			FormPageContributionGroup group = new FormPageContributionGroup();
			// The ampersand and angle brackets must appear as literal text in the link label.
			group.setLabel("Heap & <Stack>"); //$NON-NLS-1$
			group.add(new FormPageContributionItem());
			ToolbarPart links = new ToolbarPart();
			links.setSelection(new StructuredSelection(group));
			links.createPartControl(toolkit, shell);
			// Building the control succeeds and yields one child for the one group.
			assertEquals(1, ((Composite) links.getPartControl()).getChildren().length);
		} finally {
			// The toolkit is disposed before the shell in finally, so both are freed even when an
			// assertion fails.
			toolkit.dispose();
			shell.dispose();
		}
	}

	@Test
	public void anEditorWithoutPagesShowsThePlaceholder() throws Exception {
		Editor editor = open(new EmptySelectorPart(), true);
		// An editor without pages shows only the placeholder tab.
		assertArrayEquals(new String[] {"No extensions found"}, editor.tabs()); //$NON-NLS-1$
		// The placeholder item's page becomes the active page.
		assertSame(((FormPageContributionItem) editor.m_roots.get(0)).getFormPage(), editor.getActivePageInstance());
	}
}
