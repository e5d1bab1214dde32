/*
 * Lets the user edit per-column table settings (visibility, minimum width, width weight and,
 * optionally, an initial ascending sort order) for an array of IFieldUI objects. A checkbox table
 * lists the modifiable fields. Checking a row changes that field's visibility at once, while
 * selecting a row loads its numbers into the inputs below the table. Input edits are written back
 * to the previously selected field only when another row is selected or the dialog closes, and
 * m_lastField records which field the inputs belong to. Whether the sort-order column and checkbox
 * exist is fixed at construction by showSortOrderSetting, and the code checks that flag before
 * each use of that widget.
 */
package com.lansatra.mc.core.ui.fields;

import com.lansatra.mc.core.CorePlugin;
import com.lansatra.mc.core.TableColumnSortManager;
import com.lansatra.mc.core.model.fields.IFieldUI;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

/**
 * Acts as its own check-state and selection listener; createTableViewer registers it with the
 * viewer.
 */
public class TableSettingsDialog extends TitleAreaDialog
	implements ICheckStateListener, ISelectionChangedListener {

	/** The field UI objects for this dialog. */
	private final IFieldUI[] m_fields;
	/** The minimum width field text widget. */
	private Text m_minWidthText;
	/** The width weight field text widget. */
	private Text m_weightText;
	/** The initial sort order button widget. */
	private Button m_initialSortOrder;
	/** The last field that was edited. */
	private IFieldUI m_lastField;
	/** The table viewer viewer widget. */
	private CheckboxTableViewer m_tableViewer;
	/** Whether the initial sort order setting is shown. */
	private boolean showSortOrderSetting;

	/**
	 * Content provider used internally in the TableSettingsDialog.
	 * 
	 */
	public class TableSettingsContentProvider implements IStructuredContentProvider {
		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
		 */
		public void dispose() {

		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
		 */
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
		 */
		public Object[] getElements(Object inputElement) {
			// Only an Object[] input produces rows; any other input leaves the table empty.
			if (inputElement instanceof Object[]) {
				Object[] elem = (Object[]) inputElement;
				List<IFieldUI> list = new ArrayList<IFieldUI>();
				for (int i = 0; i < elem.length; i++) {
					// Drops entries that are not IFieldUI and fields whose isModifiable() is
					// false, so such fields get no row and cannot be edited here.
					if ((elem[i] instanceof IFieldUI && ((IFieldUI) elem[i]).isModifiable())) {
						list.add((IFieldUI) elem[i]);
					}
				}
				// For example, an input of three fields with one unmodifiable gives a two-element
				// IFieldUI array.
				return list.toArray(new IFieldUI[list.size()]);
			}
			return new Object[] {};

		}

	}

	/**
	 * The internal label provider to use in the table.
	 * 
	 */
	public class TableSettingsLabelProvider implements ITableLabelProvider {

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IBaseLabelProvider#addListener(org.eclipse.jface.viewers.ILabelProviderListener)
		 */
		public void addListener(ILabelProviderListener listener) {

		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
		 */
		public void dispose() {

		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IBaseLabelProvider#isLabelProperty(java.lang.Object, java.lang.String)
		 */
		public boolean isLabelProperty(Object element, String property) {
			// Returning false means property updates never trigger relabelling; save() refreshes
			// the row explicitly instead.
			return false;
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IBaseLabelProvider#removeListener(org.eclipse.jface.viewers.ILabelProviderListener)
		 */
		public void removeListener(ILabelProviderListener listener) {
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
		 */
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
		 */
		public String getColumnText(Object element, int col) {
			// Columns 0 to 2 always exist, and column 3 exists only with the sort-order setting.
			// Any other index or a non-field element yields null, which is a blank cell.
			if (!(element instanceof IFieldUI))
				return null;
			IFieldUI object = (IFieldUI) element;

			// The order matches the TableColumns built in createTableViewer: the field name sits
			// under the visible header, then minimum width, weight and sort order.
			if (col == 0)
				return object.getName();
			if (col == 1)
				return Integer.toString(object.getMinWidth());
			if (col == 2)
				return Integer.toString(object.getWidthWeight());
			// A field with getSortOrderAscending() true shows the ascending message, otherwise the
			// descending one.
			if (showSortOrderSetting && col == 3)
				return object.getSortOrderAscending() ? Messages.TableSettingsDialog_ASCENDING
						: Messages.TableSettingsDialog_DESCENDING;
			return null;
		}
	}

	/**
	 * The array is stored as given. showSortOrderSetting is assigned only here, so the widgets and
	 * the label provider always agree on whether column 3 exists.
	 */
	public TableSettingsDialog(Shell parentShell, IFieldUI[] fields, boolean showSortOrderSetting) {
		super(parentShell);
		m_fields = fields;
		this.showSortOrderSetting = showSortOrderSetting;
	}

	@Override
	protected Control createContents(Composite parent) {
		// The superclass builds the dialog area and buttons first, so the viewer and inputs
		// already exist when the two update calls below use them.
		Control contents = super.createContents(parent);
		setTitle(Messages.TableSettingsDialog_TABLE_SETTINGS_TITLE);
		setMessage(Messages.TableSettingsDialog_TABLE_SETTINGS_DESCRIPTION_TEXT);
		setTitleImage(CorePlugin.getDefault().getImage("tablesettings.gif")); //$NON-NLS-1$
		getShell().setImage(CorePlugin.getDefault().getImage("settings_obj.gif")); //$NON-NLS-1$
		getShell().setText(Messages.TableSettingsDialog_TABLE_SETTINGS_TITLE);
		// No row is selected yet, so the inputs start disabled.
		updateEnabled();
		// The viewer has no notion of check state, so each row's check mark is seeded from the
		// field's isVisible().
		updateCheckBoxes();
		return contents;
	}

	/**
	 * Gives the dialog area's current pixel height, which is only meaningful once the shell has
	 * been laid out.
	 */
	int calculateHeight() {
		return getDialogArea().getSize().y;
	}

	/**
	 * Only an OK button is created. Because close() saves pending edits, closing keeps them
	 * whichever way the dialog is closed.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// The superclass stores this composite in the dialogArea field, which is what the method
		// returns at the end.
		Composite parentDialog = (Composite) super.createDialogArea(parent);
		parentDialog.setLayout(new GridLayout());
		GridData clientData = new GridData(SWT.FILL, SWT.FILL, true, true);

		Composite client = new Composite(parentDialog, SWT.NONE);
		GridLayout layout = new GridLayout();
		GridData settingsData = new GridData(SWT.FILL, SWT.FILL, true, true);

		Composite settingsContainer = createSettings(client);
		settingsContainer.setLayoutData(settingsData);
		client.setLayoutData(clientData);
		client.setLayout(layout);

		return dialogArea;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.window.Window#close()
	 */
	public boolean close() {
		// Flushes the inputs into the selected field. This must happen before super.close()
		// disposes the Text widgets that save() reads.
		save(m_lastField);
		return super.close();
	}

	/**
	 * Creates the setting area.
	 * 
	 * @param parentDialog the parent composite
	 * @return the created composite
	 */
	private Composite createSettings(Composite parentDialog) {
		// A two-column grid: the table spans both columns, and label/input pairs follow below it.
		Composite settingsContainer = new Composite(parentDialog, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;

		GridData gridData = null;

		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Size hints in pixels for the table: 200 high and 350 wide.
		gridData.heightHint = 200;
		gridData.widthHint = 350;
		gridData.horizontalSpan = 2;

		m_tableViewer = createTableViewer(settingsContainer);
		m_tableViewer.getTable().setLayoutData(gridData);

		createInputFields(settingsContainer);
		settingsContainer.setLayout(layout);
		return settingsContainer;

	}

	private void createInputFields(Composite parent) {
		// Labels keep their natural width and the text inputs take the remaining horizontal space.
		GridData gridData = new GridData(GridData.BEGINNING, GridData.FILL, false, false);
		Label minWidthLabel = new Label(parent, SWT.NONE);
		minWidthLabel.setText(Messages.TableSettingsDialog_MINIMUM_WIDTH);
		minWidthLabel.setLayoutData(gridData);
		gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		m_minWidthText = new Text(parent, SWT.BORDER);
		m_minWidthText.setLayoutData(gridData);

		gridData = new GridData(GridData.BEGINNING, GridData.FILL, false, false);
		Label weightLabel = new Label(parent, SWT.NONE);
		weightLabel.setText(Messages.TableSettingsDialog_WEIGHT_FACTOR);
		weightLabel.setLayoutData(gridData);
		gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		m_weightText = new Text(parent, SWT.BORDER);
		m_weightText.setLayoutData(gridData);

		// The sort checkbox spans both columns. This layout data is created even when the checkbox
		// is not.
		gridData = new GridData(GridData.BEGINNING, GridData.FILL, true, false);
		gridData.horizontalSpan = 2;
		if (showSortOrderSetting) {
			m_initialSortOrder = new Button(parent, SWT.CHECK);
			m_initialSortOrder.setText(Messages.TableSettingsDialog_INITIAL_SORT_ORDER_ASCENDING);
			m_initialSortOrder.setLayoutData(gridData);
		}
	}

	private CheckboxTableViewer createTableViewer(Composite parent) {
		// SWT.CHECK puts a checkbox on each row for visibility. SWT.SINGLE allows at most one
		// selected row, which matches the single-field load/save in selectionChanged.
		Table table = new Table(parent, SWT.CHECK | SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
		// set up table columns
		
		TableColumn visibleColumn = new TableColumn(table, SWT.NONE);
		visibleColumn.setText(Messages.TableSettingsDialog_VISIBLE);
		TableColumn minWidthColumn = new TableColumn(table, SWT.NONE);
		minWidthColumn.setText(Messages.TableSettingsDialog_MINIMUM_WIDTH_IN_PIXELS);
		TableColumn weightColumn = new TableColumn(table, SWT.NONE);
		weightColumn.setText(Messages.TableSettingsDialog_WEIGHT_FACTOR);
		if (showSortOrderSetting) {
			TableColumn sortOrderColumn = new TableColumn(table, SWT.NONE);
			sortOrderColumn.setText(Messages.TableSettingsDialog_INITIAL_SORT_ORDER);
		}
		table.setHeaderVisible(true);

		// Widths are split in proportion to the weights and the columns are not resizable. For
		// example, without the sort column the first column gets 150/260 of the table width.
		TableLayout layout = new TableLayout();
		layout.addColumnData(new ColumnWeightData(150, false));
		layout.addColumnData(new ColumnWeightData(60, false));
		layout.addColumnData(new ColumnWeightData(50, false));
		if (showSortOrderSetting)
			layout.addColumnData(new ColumnWeightData(85, false));
		table.setLayout(layout);

		table.setLinesVisible(true);

		// Set up the viewer.
		CheckboxTableViewer viewer = new CheckboxTableViewer(table);
		IBaseLabelProvider labelProvider = new TableSettingsLabelProvider();
		viewer.setLabelProvider(labelProvider);
		viewer.setContentProvider(new TableSettingsContentProvider());
		// The whole array is handed over; TableSettingsContentProvider filters out unmodifiable
		// fields.
		viewer.setInput(m_fields);
		viewer.addSelectionChangedListener(this);
		viewer.addCheckStateListener(this);

		// Add column sort listeners
		TableColumnSortManager columnSortManager = new TableColumnSortManager(viewer);
		// Only the first three columns are registered, by index, with the sort manager.
		columnSortManager.addColumn(visibleColumn, 0, true);
		columnSortManager.addColumn(minWidthColumn, 1, true);
		columnSortManager.addColumn(weightColumn, 2, true);
		// The sort order column is not sortable.

		return viewer;
	}

	/**
	 * Visibility is set on the field immediately, independent of save() and of closing the dialog.
	 */
	public void checkStateChanged(CheckStateChangedEvent event) {
		Object element = event.getElement();
		if (element instanceof IFieldUI) {
			IFieldUI field = (IFieldUI) element;
			field.setVisible(event.getChecked());
		}
	}

	/**
	 * Called once from createContents after the viewer has its input.
	 */
	public void updateCheckBoxes() {
		for (int i = 0; i < m_fields.length; i++) {
			m_tableViewer.setChecked(m_fields[i], m_fields[i].isVisible());
		}
	}

	/**
	 * The inputs are editable only while a row is selected.
	 */
	public void updateEnabled() {
		boolean enabled = !m_tableViewer.getSelection().isEmpty();
		m_minWidthText.setEnabled(enabled);
		m_weightText.setEnabled(enabled);
		if (showSortOrderSetting)
			m_initialSortOrder.setEnabled(enabled);
	}

	public void selectionChanged(SelectionChangedEvent event) {
		ISelection selection = event.getSelection();
		// An empty selection is ignored, so m_lastField and the input values stay as they were.
		if (selection instanceof IStructuredSelection && !selection.isEmpty()) {
			IStructuredSelection structuredSelection = (IStructuredSelection) selection;
			// The old field must be saved before load() overwrites the inputs. In the reverse
			// order, the new field's values would be written into the old field.
			save(m_lastField);
			IFieldUI newField = (IFieldUI) structuredSelection.getFirstElement();
			if (newField != null) {
				load(newField);
				m_lastField = newField;
			}
			updateEnabled();
		}
	}

	/**
	 * Fills the inputs from the field. A null field leaves them untouched.
	 */
	private void load(IFieldUI field) {
		if (field == null)
			return;
		m_minWidthText.setText(Integer.toString(field.getMinWidth()));
		m_weightText.setText(Integer.toString(field.getWidthWeight()));
		if (showSortOrderSetting)
			m_initialSortOrder.setSelection(field.getSortOrderAscending());
	}

	/**
	 * A null field, as before any row has been selected, saves nothing.
	 */
	private void save(IFieldUI field) {
		if (field == null)
			return;
		try {
			// Integer.parseInt throws on empty or non-numeric text, and the catch skips the
			// remaining setters. With "abc" as the minimum width nothing is saved; with a valid
			// width but a bad weight, only the width is stored.
			field.setMinWidth(Integer.parseInt(m_minWidthText.getText()));
			field.setWidthWeight(Integer.parseInt(m_weightText.getText()));
			if (showSortOrderSetting)
				field.setSortOrder(m_initialSortOrder.getSelection());
		} catch (Exception e) {
			// parsing the number failed.
			e.printStackTrace();
		}
		// Runs even after a parse failure, so the row shows the values the field actually holds.
		m_tableViewer.refresh(field, true);
	}

	/**
	 * Redraws the row of the field last loaded into the inputs.
	 */
	void refreshTableItem() {
		m_tableViewer.refresh(m_lastField, true);
		if (showSortOrderSetting)
			m_tableViewer.setChecked(m_lastField, m_initialSortOrder.getSelection());
	}
}
