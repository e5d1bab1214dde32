/*
 * Shows a set of fields as a table inside a form section, with a context menu, a
 * table-configuration action, a selection provider and column settings that persist across
 * sessions. The form calls initialize, which creates the edit action, lets the subclass set up the
 * section, loads saved settings into the fields, and then builds the table viewer and its menu
 * from those fields. Menu clicks come back through onMenuClick, which updates clipboard options,
 * selection, columns or the viewer. On dispose the current field state is written back to the same
 * settings object.
 */
package com.lansatra.mc.core.ui.fields;

import com.lansatra.mc.core.model.fields.Field;
import com.lansatra.mc.core.model.fields.MethodField;
import com.lansatra.mc.core.model.fields.MultiField;
import com.lansatra.mc.core.sections.MCSectionPart;
import com.lansatra.mc.core.ui.UISettable;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MenuListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public abstract class TableSectionPart extends MCSectionPart implements UISettable,
		BasicFieldMenuHandler.BasicFieldMenuListener {

	/**
	 * Passed as the limit to addFields each time the context menu is filled.
	 */
	protected final int MAXIMUM_NUMBER_OF_FIELDS = 20;

	protected FieldTableViewer m_tableViewer;
	protected Field[] m_fields;
	protected BasicFieldMenuHandler m_basicFieldMenuHandler;
	/**
	 * The same settings object is read in initFields, given to the edit action and written in
	 * dispose.
	 */
	protected final IDialogSettings m_settings;
	private FieldTableEditAction m_tableEditAction;
	private MenuManager m_menuManager;

	public TableSectionPart(
			Composite parent,
			FormToolkit toolkit,
			int style,
			String sectionIdentifier,
			Field[] fieldPrototypes,
			IDialogSettings settings) {
		super(parent, toolkit, style, sectionIdentifier);
		m_settings = settings;
		// Fields are ready before any viewer exists, so initialize and createTableViewer can rely
		// on getFields.
		m_fields = FieldToolkit.instantiateFieldArray(fieldPrototypes);
	}

	public abstract void initViewer(FieldTableViewer viewer);

	protected abstract void initializeSection(Section section);

	/**
	 * @see UISettable#saveDialogSettings(IDialogSettings)
	 */
	public void saveDialogSettings(IDialogSettings settings) {
		// Settings are stored in a subsection named by the section identifier, so several sections
		// can share one settings store; the subsection is created on first save.
		IDialogSettings tableSettings = settings.getSection(getSectionIdentifier());
		if (tableSettings == null) {
			tableSettings = settings.addNewSection(getSectionIdentifier());
		}
		FieldToolkit.fillDialogSettingsFromFields(getFields(), tableSettings);
	}

	public void loadDialogSettings(IDialogSettings settings) {
		// On first use there is no subsection, and the fields keep the values they were
		// constructed with.
		IDialogSettings tableSettings = settings.getSection(getSectionIdentifier());
		if (tableSettings != null) {
			FieldToolkit.fillFieldsFromDialogSettings(tableSettings, getFields());
		}
	}

	public Field[] getFields() {
		return m_fields;
	}

	public void selectFirstElement() {
		Object[] allelements = m_tableViewer.getAllElements();
		// Does nothing for a null or empty table; otherwise selects and reveals the first row and
		// tells the managed form, so other parts see the change.
		if (allelements != null && allelements.length > 0) {
			StructuredSelection selection = new StructuredSelection(allelements[0]);
			m_tableViewer.setSelection(selection,true);
			getManagedForm().fireSelectionChanged(this, selection);
		}
	}

	protected void setupSelectionProvider(IManagedForm form) {
		// Only a workbench part has a site to publish selection through; other containers get no
		// selection provider.
		Object object = form.getContainer();
		if (object instanceof IWorkbenchPart) {
			IWorkbenchPart part = (IWorkbenchPart) object;
			part.getSite().setSelectionProvider(
					new FieldSelectionProviderAdapter(getTableViewer(), getFields()));
		}
	}

	protected void setupObjectContribution(MenuManager manager) {
		Object container = getManagedForm().getContainer();
		if (container instanceof IWorkbenchPart) {
			IWorkbenchPart part = (IWorkbenchPart) container;
			// TODO: should this be "this" instead
			part.getSite().registerContextMenu(m_menuManager, new RowSelectionAdapter(m_tableViewer));
		}
	}

	public Menu createMenu(Table table) {
		// The menu is built only once; later calls, such as the one in onMenuClick, return the
		// existing menu.
		if (m_menuManager == null) {
			// add the menu if it has not been added
			m_menuManager = new MenuManager("#PopupMenu");
			// Because all items are removed before each showing, the group marker and separator
			// must be added again every time.
			m_menuManager.setRemoveAllWhenShown(true);
			m_menuManager.addMenuListener(new IMenuListener() {
				public void menuAboutToShow(IMenuManager manager) {
					manager.add(new GroupMarker("additions"));
					manager.add(new Separator());
				}
			});
			setupObjectContribution(m_menuManager);
			Menu menu = m_menuManager.createContextMenu(m_tableViewer.getControl());
			// The field-specific SWT items are added after the JFace items are refilled. A new
			// handler is made on every showing, so getMenuHandler returns null until the menu has
			// first been shown.
			m_menuManager.getMenu().addMenuListener(new MenuListener() {
				public void menuHidden(MenuEvent e) {
				}
				public void menuShown(MenuEvent e) {
					Menu menu = m_menuManager.getMenu();
					m_basicFieldMenuHandler = new BasicFieldMenuHandler(menu, TableSectionPart.this);
					// Adds a separator only when contributions already produced items, so the menu
					// never begins with one.
					if (menu.getItemCount() > 0) {
						m_basicFieldMenuHandler.addSeparator(menu);
					}
					m_basicFieldMenuHandler.addFields(getFields(), MAXIMUM_NUMBER_OF_FIELDS);
					m_basicFieldMenuHandler.addConfigureTable(getFields());
					m_basicFieldMenuHandler.addSeparator(menu);
					m_basicFieldMenuHandler.addSelectAll();
					m_basicFieldMenuHandler.addClipBoardOptions(
							ClipboardManager.getDefault().shouldCopyAsRawData(),
							ClipboardManager.getDefault().shouldCopyOnlyVisible());
					// The method and multi-field submenus appear only when the fields include a
					// MethodField or a MultiField.
					if (FieldToolkit.containsField(MethodField.class, getFields(), true) || FieldToolkit.containsField(MultiField.class, getFields(), true)) {
						m_basicFieldMenuHandler.addSeparator(menu);
						m_basicFieldMenuHandler.addMethodMenu(m_fields);
						m_basicFieldMenuHandler.addMultiField(m_fields);
					}
				}
			});
			m_tableViewer.getControl().setMenu(menu);
		}
		return m_menuManager.getMenu();
	}

	protected MenuManager getMenuManager() {
		return m_menuManager;
	}

	public BasicFieldMenuHandler getMenuHandler() {
		return m_basicFieldMenuHandler;
	}

	public FieldTableViewer getTableViewer() {
		return m_tableViewer;
	}

	/**
	 * The comparator gets the inverse of order: setSortColumn(field, true) builds a comparator
	 * with false.
	 */
	public void setSortColumn(Field field, boolean order) {
		// Has to be reverted
		m_tableViewer.setComparator(new FieldViewerComparator(getTableViewer(), field, !order));
	}

	protected void createTableViewer(FormToolkit toolkit, Composite container) {
		// VIRTUAL creates rows lazily, and MULTI allows the multi-row selections that Select All
		// and Copy act on.
		Table table = toolkit.createTable(
				container,
				SWT.FULL_SELECTION | SWT.VIRTUAL | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		m_tableViewer = new FieldTableViewer(table, getFields());
		// Hash lookup speeds up finding elements in the viewer
		m_tableViewer.setUseHashlookup(true);
	}

	/**
	 * Initialize the section. Called by the form after it has been populated.
	 * <p>
	 * May be overridden by client to customize the initialization.
	 * </p>
	 */
	@Override
	public void initialize(IManagedForm form) {
		// The edit action must exist before createClient builds the menu and before the listener
		// below is attached.
		createTableSettings(form);
		super.initialize(form);
		initializeSection(getSection());
		getSection().setExpanded(true);
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		getSection().setLayout(gridLayout);
		// Saved settings are loaded into the fields before createClient builds the viewer from
		// them, so restored columns apply from the start.
		initFields();
		GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		gd.widthHint = 50;
		gd.heightHint = 50;
		Composite client = createClient(form, getFormToolkit(), getSection());
		client.setLayoutData(gd);
		getSection().setClient(client);
		// TODO: This is not the nicest way to do this, but it works
		if (m_tableEditAction != null) {
			// When the edit action changes the table configuration, the viewer refreshes to show
			// it.
			m_tableEditAction.addPropertyChangeListener(new IPropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent event) {
					getTableViewer().refresh();
				}
			});
			m_tableEditAction.setFields(getFields());
		}
		getFormToolkit().paintBordersFor(client);
		// Done last, since the adapter needs the table viewer made in createClient.
		setupSelectionProvider(form);
	}

	protected void initFields() {
		loadDialogSettings(m_settings);
	}

	protected Composite createClient(IManagedForm managedForm, FormToolkit toolkit, Composite parent) {
		Composite container = toolkit.createComposite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 2;
		layout.marginHeight = 2;
		container.setLayout(layout);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.widthHint = 50;
		gridData.heightHint = 50;
		createTableViewer(toolkit, container);
		Table table = getTableViewer().getTable();
		// The subclass configures the viewer after it is created and before the menu is attached
		// to its control.
		initViewer(m_tableViewer);
		createMenu(table);
		table.setLayoutData(gridData);
		return container;
	}

	public void createTableSettings(IManagedForm form) {
		m_tableEditAction = new FieldTableEditAction(m_settings);
		// The edit action is always created, since the Configure Table menu item runs it, but it
		// is put on the toolbar only when the expansion style lacks NO_TITLE.
		if ((getSection().getExpansionStyle() & Section.NO_TITLE) == 0) {
			getMCToolBarManager().add(m_tableEditAction);
		}
	}

	public void onMenuClick(MenuItem menuItem) {
		// Menu actions are recognised by comparing the item's data with the handler's constants by
		// identity.
		Object data = menuItem.getData();
		if (data == BasicFieldMenuHandler.COPY_VISIBLE_ONLY) {
			ClipboardManager.getDefault().setCopyOnlyVisible(menuItem.getSelection());
		}
		if (data == BasicFieldMenuHandler.COPY_AS_RAW_DATA) {
			ClipboardManager.getDefault().setCopyAsRawData(menuItem.getSelection());
		}
		if (data == BasicFieldMenuHandler.SELECT_ALL) {
			getTableViewer().selectAll();
		}
		if (data == BasicFieldMenuHandler.COPY) {
			ClipboardManager.getDefault().copySelection(getTableViewer().getSelection());
		}
		if (data == BasicFieldMenuHandler.CONFIGURE_TABLE) {
			m_tableEditAction.run();
		}
		// The handler reports true only when the click belonged to its method or multi-field
		// items, and only then is the viewer refreshed.
		if (m_basicFieldMenuHandler.onMethodClick(menuItem, getFields())) {
			getTableViewer().internalRefresh();
		}
		if (m_basicFieldMenuHandler.onMultiFieldClick(menuItem)) {
			getTableViewer().internalRefresh();
		}
		// A Field as data means a column was switched on or off. refreshLayout gets true when
		// counts differ, for example 5 visible fields against 4 columns.
		if (data instanceof Field) {
			getTableViewer().refreshLayout(
					getTableViewer().getVisibleFieldCount() != getTableViewer().getTable().getColumnCount());
			getTableViewer().getTable().setMenu(createMenu(getTableViewer().getTable()));
			return;
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		// Settings are saved from the field array after the widgets are disposed, so the columns
		// the user chose are kept.
		saveDialogSettings(m_settings);
	}
}
