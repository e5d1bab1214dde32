/*
 * Shows a set of fields as columns of a tree form section, with a context menu and a toolbar
 * action for choosing and configuring columns, and keeps the column settings in dialog settings.
 * The constructor builds the fields from prototypes. initialize creates the edit action before the
 * base initialization runs. createClient loads saved settings into the fields before the
 * FieldTreeViewer is built from them. The context menu is filled anew each time it opens, clicks
 * come back through onMenuClick, and dispose writes the field settings back to the settings store
 * given at construction.
 */
package com.lansatra.mc.core.ui.fields;

import com.lansatra.mc.core.model.fields.Field;
import com.lansatra.mc.core.ui.TreeSectionPart;
import com.lansatra.mc.core.ui.UISettable;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MenuListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public abstract class FieldTreeSection extends TreeSectionPart implements
		UISettable, BasicFieldMenuHandler.BasicFieldMenuListener {

	/**
	 * Cap passed to the menu handler when it lists the fields in the context menu.
	 */
	protected final int MAXIMUM_NUMBER_OF_FIELDS = 20;
	/**
	 * Instances made from the prototypes in the constructor; the same array is handed to the
	 * viewer, the menu handler and the edit action, so a change to a field shows in all of them.
	 */
	protected Field[] m_fields;
	protected BasicFieldMenuHandler m_basicFieldMenuHandler;
	/**
	 * Settings store read in initFields, written in dispose and handed to the edit action.
	 */
	protected final IDialogSettings m_settings;
	private FieldTableEditAction m_tableEditAction;

	public FieldTreeSection(Composite parent, FormToolkit toolkit, int style,
			String sectionIdentifier, Field[] fieldPrototypes,
			IDialogSettings settings) {
		super(parent, toolkit, style, sectionIdentifier);
		m_settings = settings;
		m_fields = FieldToolkit.instantiateFieldArray(fieldPrototypes);
	}

	protected abstract void initializeSection(Section section);

	/**
	 * Stores the fields under a subsection named by the section identifier, creating that
	 * subsection on the first save so later loads can find it.
	 */
	public void saveDialogSettings(IDialogSettings settings) {
		IDialogSettings tableSettings = settings
				.getSection(getSectionIdentifier());

		// Table Setting section doesn't already exist. Create it.
		if (tableSettings == null) {
			tableSettings = settings.addNewSection(getSectionIdentifier());
		}
		FieldToolkit.fillDialogSettingsFromFields(getFields(), tableSettings);
	}

	/**
	 * With no saved subsection, as on first use, the fields keep the values they were instantiated
	 * with.
	 */
	public void loadDialogSettings(IDialogSettings settings) {
		IDialogSettings tableSettings = settings
				.getSection(getSectionIdentifier());

		if (tableSettings != null) {
			FieldToolkit.fillFieldsFromDialogSettings(tableSettings, getFields());
		}
	}

	public Field[] getFields() {
		return m_fields;
	}

	/**
	 * Selects and reveals the first top-level item only when it exists, is not disposed and
	 * carries a data element, because the selection is built from that element and not from the
	 * widget.
	 */
	public void selectFirstElement() {
		// Select the first element
		if (getTree().getItemCount() > 0) {
			TreeItem top = getTree().getItem(0);
			if (top != null && !top.isDisposed()) {
				Object data = top.getData();
				if (data != null) {
					getTreeViewer().setSelection(new StructuredSelection(data),
							true);
				}
			}
		}
	}

	protected MenuManager createMenu(TreeViewer viewer) {
		// The menu is built once; later calls return it as it is.
		if (getMenuManager() != null) {
			return getMenuManager();
		}
		MenuManager menuManager = super.createMenu(viewer);
		// Entries are added in menuShown, so they reflect the fields and clipboard options at the
		// moment the menu opens.
		menuManager.getMenu().addMenuListener(new MenuListener() {
			public void menuHidden(MenuEvent e) {
			}

			// A new handler replaces the previous one each time the menu is shown, and onMenuClick
			// works through whichever one was created last.
			public void menuShown(MenuEvent e) {
				Menu menu = getMenuManager().getMenu();
				m_basicFieldMenuHandler = new BasicFieldMenuHandler(menu,
						FieldTreeSection.this);
				m_basicFieldMenuHandler.addFields(getFields(),
						MAXIMUM_NUMBER_OF_FIELDS);
				m_basicFieldMenuHandler.addConfigureTable(getFields());
				m_basicFieldMenuHandler.addSeparator(menu);
				m_basicFieldMenuHandler.addSelectAll();
				m_basicFieldMenuHandler.addClipBoardOptions(ClipboardManager
						.getDefault().shouldCopyAsRawData(),
						ClipboardManager.getDefault().shouldCopyOnlyVisible());
				// Method and multi field options only if such a field is present
				// Method and multi-field entries appear only if one of those field types is
				// present. Returning here also skips their separator.
				if (!(FieldToolkit.containsField(methodFieldClass(),
						getFields(), true) || FieldToolkit.containsField(
						multiFieldClass(), getFields(), true))) {
					return;
				}
				m_basicFieldMenuHandler.addSeparator(menu);
				m_basicFieldMenuHandler.addMethodMenu(m_fields);
				m_basicFieldMenuHandler.addMultiField(m_fields);
			}
		});
		return menuManager;
	}

	public TreeViewer getTreeViewer() {
		return m_treeViewer;
	}

	/**
	 * The comparator receives the negation of order.
	 */
	public void setSortColumn(Field field, boolean order) {
		m_treeViewer.setComparator(new FieldViewerComparator(
				getTreeViewer(), field, !order));
	}

	protected void createTableViewer(FormToolkit toolkit, Composite client) {
		final Tree tree = toolkit.createTree(client, SWT.MULTI | SWT.H_SCROLL
				| SWT.V_SCROLL | SWT.FULL_SELECTION);
		// createClient calls initFields before this, so the viewer is built from fields that
		// already carry the loaded settings.
		m_treeViewer = new FieldTreeViewer(tree, getFields());
		m_treeViewer.setUseHashlookup(true);
	}

	/**
	 * The edit action and its toolbar entry are created before the base initialization runs.
	 */
	public void initialize(IManagedForm form) {
		createTableSettings(form);
		super.initialize(form);
	}

	/**
	 * Loads the saved settings first and locks the first field afterwards, so no saved value can
	 * make that field modifiable again.
	 */
	protected void initFields() {
		loadDialogSettings(m_settings);
		/* The first field is not modifiable. */
		if (m_fields.length > 0) {
			m_fields[0].setModifiable(false);
		}
	}

	protected Composite createClient(IManagedForm managedForm,
			FormToolkit toolkit, Composite parent) {
		initFields();
		final Composite client = toolkit.createComposite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 2;
		layout.marginHeight = 2;
		client.setLayout(layout);

		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Small size hints keep the tree's preferred size low, and the fill and grab flags let it
		// stretch over the space the client gets.
		gridData.widthHint = 50;
		gridData.heightHint = 50;

		createTableViewer(toolkit, client);

		final Tree tree = getTreeViewer().getTree();
		initViewer(m_treeViewer);
		createMenu(m_treeViewer);
		tree.setLayoutData(gridData);
		return client;
	}

	public void createTableSettings(IManagedForm form) {

		m_tableEditAction = new FieldTableEditAction(m_settings);

		// The edit action goes on the toolbar only when the section has a title (no NO_TITLE
		// expansion style). The action is created either way.
		if ((getSection().getExpansionStyle() & Section.NO_TITLE) == 0) {
			getMCToolBarManager().add(m_tableEditAction);
		}

		// Any property change the edit action reports refreshes the whole tree.
		m_tableEditAction.addPropertyChangeListener(new IPropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				getTreeViewer().refresh();
			}
		});
		// The action edits the same field instances that the viewer displays.
		m_tableEditAction.setFields(getFields());
	}

	/**
	 * The item's data is compared by identity with each action constant, and every check runs in
	 * turn instead of stopping at the first match. The method and multi-field handlers are asked
	 * about every click, and the tree is refreshed only when one of them reports that it handled
	 * the item.
	 */
	public void onMenuClick(MenuItem menuItem) {
		Object action = menuItem.getData();
		if (action == BasicFieldMenuHandler.COPY_VISIBLE_ONLY) {
			com.lansatra.mc.core.ui.fields.ClipboardManager.getDefault()
					.setCopyOnlyVisible(menuItem.getSelection());
		}
		if (action == BasicFieldMenuHandler.COPY_AS_RAW_DATA) {
			ClipboardManager.getDefault().setCopyAsRawData(menuItem.getSelection());
		}
		if (action == BasicFieldMenuHandler.COPY) {
			com.lansatra.mc.core.ui.fields.ClipboardManager.getDefault().copySelection(
					getTreeViewer().getSelection());
		}
		if (action == BasicFieldMenuHandler.SELECT_ALL) {
			((FieldTreeViewer) getTreeViewer()).selectAll();
		}
		if (action == BasicFieldMenuHandler.CONFIGURE_TABLE) {
			m_tableEditAction.run();
		}
		if (m_basicFieldMenuHandler.onMethodClick(menuItem, getFields())) {
			getTreeViewer().refresh();
		}
		if (m_basicFieldMenuHandler.onMultiFieldClick(menuItem)) {
			getTreeViewer().refresh();
		}
		// Choosing a field relays out the columns and installs the section's menu on the tree again.
		if (action instanceof Field) {
			((FieldTreeViewer) getTreeViewer()).refreshLayout(true);
			getTreeViewer().getTree().setMenu(
					createMenu(getTreeViewer()).getMenu());
		}
	}

	/**
	 * Settings are saved after the base disposal, and they are read from the field objects, not
	 * from the widgets.
	 */
	public void dispose() {
		super.dispose();
		saveDialogSettings(m_settings);
	}

	static Class methodFieldClass;

	/**
	 * Loads the class by name once and caches it in the static field; a missing class is rethrown
	 * as NoClassDefFoundError. The menu uses the result to decide whether to add method entries.
	 */
	Class methodFieldClass() {
		if (methodFieldClass == null) {
			try {
				methodFieldClass = Class
						.forName("com.lansatra.mc.core.model.fields.MethodField");
			} catch (java.lang.ClassNotFoundException ex) {
				throw new java.lang.NoClassDefFoundError(ex.getMessage());
			}
		}
		return methodFieldClass;
	}

	static Class multiFieldClass;

	/**
	 * Loaded and cached the same way as methodFieldClass; the menu uses it to decide whether to
	 * add multi-field entries.
	 */
	Class multiFieldClass() {
		if (multiFieldClass == null) {
			try {
				multiFieldClass = Class
						.forName("com.lansatra.mc.core.model.fields.MultiField");
			} catch (java.lang.ClassNotFoundException ex) {
				throw new java.lang.NoClassDefFoundError(ex.getMessage());
			}
		}
		return multiFieldClass;
	}
}
