/*
 * Checks, inside the running workbench, that a form editor holding a field table section and a
 * field tree section shows the right rows and reacts to their title toolbar and context menus. The
 * editor is opened by its registered identifier before each test and closed without saving after
 * it. Both sections get their own field arrays from fields(), but the decimal and hex children are
 * shared statics, so identity checks work across sections. Rows come from NAMES through small
 * content providers, and each row's numbers come from columns(), so every expected cell value can
 * be worked out by hand.
 */
package com.lansatra.mc.core.sections;

import static com.lansatra.mc.core.PopupMenus.click;
import static com.lansatra.mc.core.PopupMenus.clipboardText;
import static com.lansatra.mc.core.PopupMenus.closeLater;
import static com.lansatra.mc.core.PopupMenus.find;
import static com.lansatra.mc.core.PopupMenus.show;
import static com.lansatra.mc.core.PopupMenus.submenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lansatra.mc.core.InHost;
import com.lansatra.mc.core.formpage.internal.ToolbarFormEditorTest;
import com.lansatra.mc.core.model.fields.Field;
import com.lansatra.mc.core.model.fields.HexField;
import com.lansatra.mc.core.model.fields.MultiField;
import com.lansatra.mc.core.model.fields.NumberField;
import com.lansatra.mc.core.model.fields.StringField;
import com.lansatra.mc.core.ui.fields.AbstractFieldTableContentProvider;
import com.lansatra.mc.core.ui.fields.AbstractFieldTreeContentProvider;
import com.lansatra.mc.core.ui.fields.ClipboardManager;
import com.lansatra.mc.core.ui.fields.FieldTableViewer;
import com.lansatra.mc.core.ui.fields.FieldTreeViewer;
import com.lansatra.mc.core.ui.fields.TableSettingsDialog;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A form page with a field table section and a field tree section: their rows, title toolbar and
 * the field context menu.
 */
@RunWith(InHost.class)
public class FieldSectionsTest {
	/**
	 * Left unsorted on purpose: the first row reads "beta" until a sort reorders it.
	 */
	public static final String[] NAMES = {"beta", "alpha", "gamma"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	/**
	 * Shared by every multi field that fields() builds, so a test can assert that the selected
	 * child is this very instance.
	 */
	static final NumberField DECIMAL = field(new NumberField(10), "decimal", "Decimal"); //$NON-NLS-1$ //$NON-NLS-2$
	static final HexField HEX = field(new HexField(11), "hex", "Hex"); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * The name, its length, and the length again through a multi field of decimal and hex, whose
	 * third child is not supported.
	 */
	public static Field[] fields() {
		// The multi field lists three children but declares only two of them as supported, so its
		// menu can be checked to offer two entries rather than three.
		MultiField countAs = new MultiField(2) {
			@Override
			public Field[] getSupportedChildren() {
				return new Field[] {DECIMAL, HEX};
			}

			@Override
			public Field[] getChildren() {
				return new Field[] {DECIMAL, HEX, new StringField(12)};
			}
		};
		// Each call builds new name, length and multi fields, so the table and tree sections never
		// share them; only DECIMAL and HEX are common to both.
		return new Field[] {field(new StringField(0), "name", "Name"), //$NON-NLS-1$ //$NON-NLS-2$
				field(new NumberField(1), "length", "Length"), field(countAs, "countAs", "Length as")}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	/**
	 * Initializes the field with its identifier before naming it, and hands back the same object
	 * under its own type, so a caller can keep a NumberField or HexField without a cast.
	 */
	static <T extends Field> T field(T field, String id, String name) {
		field.initialize(id);
		field.setName(name);
		return field;
	}

	/**
	 * Returns the element and its name length plus 20, twice, one value per field column: "beta"
	 * gives 24 and "gamma" gives 25 in both the Length and the Length as column.
	 */
	static Object[] columns(Object element) {
		long length = element.toString().length() + 20;
		return new Object[] {element, Long.valueOf(length), Long.valueOf(length)};
	}

	/** Rows of the table: one per name. */
	public static class TableRows extends AbstractFieldTableContentProvider {
		@Override
		public Object[] getRowElements(Object element) {
			return (Object[]) element;
		}

		@Override
		public Object[] getColumnObject(Object element) {
			return columns(element);
		}
	}

	/** The editor of the test: one form page. */
	public static class Editor extends FormEditor {
		/**
		 * Set in addPages so the tests can reach both sections through the editor.
		 */
		Page m_page;

		@Override
		protected void addPages() {
			try {
				addPage(m_page = new Page(this));
			} catch (PartInitException e) {
				// addPages cannot declare the checked exception, so it is rethrown unchecked and
				// fails the test.
				throw new IllegalStateException(e);
			}
		}

		/**
		 * The editor has nothing to persist, so saving does nothing.
		 */
		@Override
		public void doSave(IProgressMonitor monitor) {
		}

		@Override
		public void doSaveAs() {
		}

		@Override
		public boolean isSaveAsAllowed() {
			return false;
		}
	}

	static class Page extends FormPage {
		FieldTableViewerSectionPart m_table;
		FieldTreeViewerSectionPart m_tree;

		Page(FormEditor editor) {
			super(editor, "rows", "Rows"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		@Override
		protected void createFormContent(IManagedForm form) {
			Composite body = form.getForm().getBody();
			// Two columns of equal width put the table and the tree side by side.
			body.setLayout(new GridLayout(2, true));
			FormToolkit toolkit = form.getToolkit();
			m_table = new FieldTableViewerSectionPart(body, toolkit, MCSectionPart.DEFAULT_TITLE_STYLE,
					"com.lansatra.mc.core.tests.table", fields(), new DialogSettings("table")) { //$NON-NLS-1$ //$NON-NLS-2$
				@Override
				protected void initializeSection(Section section) {
					section.setText("Table"); //$NON-NLS-1$
				}

				@Override
				protected Viewer createViewer(Composite parent) {
					// The base viewer is cast so the test can supply its own content provider and
					// input. The provider must be set before the input.
					ContentViewer viewer = (ContentViewer) super.createViewer(parent);
					viewer.setContentProvider(new TableRows());
					viewer.setInput(NAMES);
					return viewer;
				}
			};
			m_tree = new FieldTreeViewerSectionPart(body, toolkit, MCSectionPart.DEFAULT_TITLE_STYLE,
					"com.lansatra.mc.core.tests.tree", fields(), new DialogSettings("tree")) { //$NON-NLS-1$ //$NON-NLS-2$
				@Override
				protected void initializeSection(Section section) {
					section.setText("Tree"); //$NON-NLS-1$
				}

				@Override
				protected Viewer createViewer(Composite parent) {
					ContentViewer viewer = (ContentViewer) super.createViewer(parent);
					// The tree provider turns each name into two children, "name.1" and "name.2".
					// Because the children contain a dot, they have no children of their own.
					viewer.setContentProvider(new AbstractFieldTreeContentProvider() {
						@Override
						protected Object[] getRowElements(Object element) {
							return (Object[]) element;
						}

						@Override
						protected Object[] getRowChildren(Object element) {
							return new Object[] {element + ".1", element + ".2"}; //$NON-NLS-1$ //$NON-NLS-2$
						}

						@Override
						protected boolean hasRowChildren(Object element) {
							// Only top-level names, which contain no dot, can expand.
							return element.toString().indexOf('.') < 0;
						}

						@Override
						protected Object[] getColumnObject(Object element) {
							return columns(element);
						}
					});
					viewer.setInput(NAMES);
					return viewer;
				}
			};
			m_table.getSection().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			m_tree.getSection().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			// Registering the parts with the managed form lets the refresh in open() reach them.
			form.addPart(m_table);
			form.addPart(m_tree);
		}
	}

	private IWorkbenchPage m_workbenchPage;
	private Editor m_editor;

	@Before
	public void open() throws PartInitException {
		m_workbenchPage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		m_editor = (Editor) m_workbenchPage.openEditor(new ToolbarFormEditorTest.Input(), "com.lansatra.mc.core.tests.FieldSectionsEditor"); //$NON-NLS-1$
		// The managed form is refreshed once so its parts are updated before a test reads the
		// widgets.
		m_editor.m_page.getManagedForm().refresh();
	}

	@After
	public void close() {
		// Passing false closes the editor without a save prompt.
		m_workbenchPage.closeEditor(m_editor, false);
	}

	/**
	 * Activates the window (a dialog may have taken it) and gives the viewer the focus, which
	 * activates its section site, and opens its popup.
	 */
	public static Menu popup(Viewer viewer) {
		// The shell activation and FocusIn event are sent by hand, so the section's listeners run
		// whether or not setFocus delivered them. This matters after a dialog has taken the
		// window.
		viewer.getControl().getShell().notifyListeners(SWT.Activate, new Event());
		viewer.getControl().setFocus();
		viewer.getControl().notifyListeners(SWT.FocusIn, new Event());
		return show(viewer.getControl().getMenu());
	}

	@Test
	public void tableSectionShowsRowsAndWorksFromToolbarAndPopup() {
		FieldTableViewerSectionPart part = m_editor.m_page.m_table;
		FieldTableViewer viewer = part.getTableViewer();
		Table table = viewer.getTable();
		assertEquals(3, table.getItemCount());
		assertEquals("beta", table.getItem(0).getText(0)); //$NON-NLS-1$
		assertEquals(3, table.getColumnCount());

		// The title toolbar holds the edit-fields action, which opens the settings dialog.
		ToolBar toolBar = (ToolBar) part.getSection().getTextClient();
		// Only the edit-fields action is on the toolbar.
		assertEquals(1, toolBar.getItemCount());
		Object[] dialog = new Object[1];
		// The opener is armed before the click that opens the modal dialog. The one-element array
		// is then expected to hold the dialog.
		closeLater(TableSettingsDialog.class, dialog);
		toolBar.getItem(0).notifyListeners(SWT.Selection, new Event());
		assertNotNull(dialog[0]);

		Menu menu = popup(viewer);
		// Expand All is offered by the tree section only.
		assertNull(find(menu, "Expand All")); //$NON-NLS-1$
		// View Columns hides a column, Sort orders the rows.
		click(submenu(menu, "View Columns"), "Length"); //$NON-NLS-1$ //$NON-NLS-2$
		// Hiding Length leaves Name and Length as, so column 1 now shows the multi field.
		assertEquals(2, table.getColumnCount());
		click(submenu(submenu(menu, "Sort"), "Name"), "Descending"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// Sorting by name in descending order puts "gamma" first.
		assertEquals("gamma", table.getItem(0).getText(0)); //$NON-NLS-1$
		// The holder is cleared so the next assert proves that a second dialog opened.
		dialog[0] = null;
		closeLater(TableSettingsDialog.class, dialog);
		click(submenu(menu, "View Columns"), "Configure..."); //$NON-NLS-1$ //$NON-NLS-2$
		assertNotNull(dialog[0]);
		// The dialog took the window's activation and the focus; the user clicks back.
		menu = popup(viewer);

		// The multi-field menu offers the supported children only, and picks one.
		Menu multi = submenu(menu, "Length as"); //$NON-NLS-1$
		// Two entries, for decimal and hex; the unsupported string child gets none.
		assertEquals(2, ((IMenuManager) part.getMenuManager().find("countAs.multi.menu")).getItems().length); //$NON-NLS-1$
		click(multi, "Hex"); //$NON-NLS-1$
		// The multi field is the third element of the fields array.
		assertSame(HEX, ((MultiField) part.getFields()[2]).getSelectedField());
		// The first row is still "gamma", so its value is 5 + 20 = 25, now shown in hex as 0x19.
		assertEquals("0x19", table.getItem(0).getText(1)); //$NON-NLS-1$
		// Sort still works on a field that has notified its change.
		click(submenu(submenu(menu, "Sort"), "Length as"), "Ascending"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// Ascending by Length as, "beta" (24) comes before "alpha" and "gamma" (25 each).
		assertEquals("beta", table.getItem(0).getText(0)); //$NON-NLS-1$

		click(menu, "Select All"); //$NON-NLS-1$
		assertEquals(3, table.getSelectionCount());
		// The popup is opened again so Copy is taken from a freshly shown menu.
		menu = popup(viewer);
		click(menu, "Copy"); //$NON-NLS-1$
		String copied = clipboardText();
		assertTrue(copied, copied.contains("alpha") && copied.contains("gamma")); //$NON-NLS-1$ //$NON-NLS-2$
		ClipboardManager clipboard = ClipboardManager.getDefault();
		// The header setting lives in the default ClipboardManager for the whole run, so it is
		// saved here and restored in finally.
		boolean headers = clipboard.getCopyColumnHeaders();
		try {
			click(submenu(menu, "Copy Settings"), "Copy Column Headers"); //$NON-NLS-1$ //$NON-NLS-2$
			assertEquals(!headers, clipboard.getCopyColumnHeaders());
			click(menu, "Copy"); //$NON-NLS-1$
			// Whether the copied text contains the "Name" header follows the toggled setting.
			assertEquals(!headers, clipboardText().contains("Name")); //$NON-NLS-1$
		} finally {
			clipboard.setCopyColumnHeaders(headers);
		}
	}

	@Test
	public void treeSectionExpandsAllAndSelectsAllFromPopup() {
		FieldTreeViewer viewer = m_editor.m_page.m_tree.getTreeViewer();
		Tree tree = viewer.getTree();
		assertEquals(3, tree.getItemCount());
		// Rows start collapsed.
		assertFalse(tree.getItem(0).getExpanded());
		Menu menu = popup(viewer);
		assertNotNull(find(menu, "Copy")); //$NON-NLS-1$
		click(menu, "Expand All"); //$NON-NLS-1$
		assertTrue(tree.getItem(0).getExpanded());
		// The third row, "gamma", now shows its two children.
		assertEquals(2, tree.getItem(2).getItemCount());
		click(menu, "Select All"); //$NON-NLS-1$
		// 3 names plus 2 children each gives 9 selectable items.
		assertEquals(9, tree.getSelectionCount());
	}
}
