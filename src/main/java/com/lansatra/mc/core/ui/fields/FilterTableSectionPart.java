/*
 * Puts a filter row above a field table: a label, a read-only combo of the field names, and a text
 * box for the filter expression. Typing calls updateFilter with a 600 ms delay and Enter calls it
 * with none. updateFilter cancels any pending ViewerFilterRefreshJob, sets the chosen field and
 * the text on the viewer's filter, then schedules the job again, so a burst of typing ends in a
 * single refresh. After initialization, table selection changes are forwarded to the managed form.
 */
package com.lansatra.mc.core.ui.fields;

import com.lansatra.mc.core.model.fields.Field;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class FilterTableSectionPart extends TableSectionPart {
	
	protected Text m_filterText;
	protected Combo m_filterCombo;
	protected ViewerFilterRefreshJob m_refreshJob;
	/**
	 * setFilteredField records its field in this filter, while updateFilter sets the field and the
	 * expression on the viewer's own filter.
	 */
	protected FieldFilter m_filter = new FieldFilter();


	public FilterTableSectionPart(Composite parent, FormToolkit toolkit, int style, String sectionIdentifier, Field[] fieldPrototypes, IDialogSettings settings) {
		super(parent, toolkit, style, sectionIdentifier, fieldPrototypes, settings);
	}

	/**
	 * The combo items are the field names in field order, so a name match gives the right index;
	 * if names repeat, the last match is the one selected. Before the combo exists, only the
	 * filter field is recorded.
	 */
	public void setFilteredField(Field field) {
		m_filter.setFilterField(field);

		if (m_filterCombo == null || m_filterCombo.isDisposed()) {
			return;
		}

		String[] items = m_filterCombo.getItems();
		for (int n = 0; n < items.length; n++) {
			if (items[n].equals(field.getName())) {
				m_filterCombo.select(n);
			}
		}
	}

	protected Composite createClient(IManagedForm managedForm, FormToolkit toolkit, Composite parent) {
		Composite client = toolkit.createComposite(parent, SWT.NULL);
		initFields();
		
		GridLayout layout = new GridLayout();
		layout.marginWidth = 2;
		layout.marginHeight = 2;
		// Three columns: the label, combo and text box share the filter row, and the table below
		// spans all three.
		layout.numColumns = 3;
		client.setLayout(layout);

		initFields();
		
		// Filter Row
		createFilter(managedForm, toolkit, client);

		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.widthHint = 50;
		gridData.heightHint = 50;
		gridData.horizontalSpan = layout.numColumns;

		createTableViewer(toolkit, client);
		final Table table = getTableViewer().getTable();
		initViewer(getTableViewer());
		createMenu(getTableViewer().getTable());
		m_refreshJob = new ViewerFilterRefreshJob(getTableViewer());
		table.setLayoutData(gridData);
		return client;
	}
	
	public void initialize(IManagedForm form) {
		super.initialize(form);
		// Forwarding is attached after the base initialization, which gives the part its managed
		// form.
		setupFireSelection();
	}
	
	protected void setupFireSelection() {
		getTableViewer().addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				// Passes this part as the source, so the other parts of the form can tell where
				// the selection came from.
				getManagedForm().fireSelectionChanged(FilterTableSectionPart.this, event.getSelection());
			}
		});
		
	}

	/* 
	 * Creates the filter search field
	 */
	protected void createFilter(IManagedForm managedForm, FormToolkit toolkit, Composite parent) {

		GridData gd0 = new GridData(SWT.FILL, SWT.CENTER, false, false);
		Label label = managedForm.getToolkit().createLabel(parent, Messages.TableSectionPart_FILTER_COLUMN_TEXT);
		label.setLayoutData(gd0);

		GridData gd1 = new GridData(SWT.FILL, SWT.FILL, false, false);
		m_filterCombo = createFilterCombo(parent);
		managedForm.getToolkit().adapt(m_filterCombo);
		m_filterCombo.setLayoutData(gd1);

		GridData gd2 = new GridData(SWT.FILL, SWT.CENTER, true, false);
		m_filterText = managedForm.getToolkit().createText(parent, "", SWT.NONE); //$NON-NLS-1$
		m_filterText.setLayoutData(gd2);
		m_filterText.addKeyListener(new KeyListener() {

			public void keyPressed(KeyEvent e) {
				// refresh the list if we hit SWT.CR
				if (e.character == SWT.CR && e.keyCode == SWT.CR) {
					updateFilter(0);
				}
			}

			public void keyReleased(KeyEvent e) {
			}
		});
		m_filterText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				updateFilter(600);
			}
		});
		
		// Preselects the first field, so the combo shows a selection and updateFilter finds an
		// index instead of returning early.
		Field[] fields = getFields();
		if (fields.length > 0) {
			setFilteredField(fields[0]);
		}
	}

	private Combo createFilterCombo(Composite parent) {
		Combo filterCombo = new Combo(parent, SWT.READ_ONLY);
		filterCombo.setVisibleItemCount(10);

		Field[] fields = getFields();
		String list[] = new String[fields.length];
		for (int n=0; n<fields.length; n++) {
			list[n]=fields[n].getName();
		}
		filterCombo.setItems(list);
		
		filterCombo.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				if (e.widget instanceof Combo && !e.widget.isDisposed()) {
					// Setting the text fires the text box's modify listener, which schedules a
					// delayed updateFilter with the new field and an empty expression; filter()
					// then reapplies the viewer's filters at once.
					m_filterText.setText(""); //$NON-NLS-1$
					getTableViewer().filter();
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		return filterCombo;
	}

	/**
	 * The delay, in milliseconds, is passed to schedule: 0 for Enter, 600 while typing.
	 */
	public void updateFilter(long delay) {

		// Each guard returns without scheduling anything when a widget is missing or disposed, or
		// when no combo entry is selected.
		if (m_filterCombo == null || m_filterCombo.isDisposed()) {
			return;
		}
		if (m_tableViewer == null || m_tableViewer.getTable().isDisposed()) {
			return;
		}
		if (m_filterText == null || m_filterText.isDisposed()) {
			return;
		}

		// The combo index matches the fields array because the combo items were built from
		// getFields() in order; for example, selecting the third name filters on fields[2].
		int index = m_filterCombo.getSelectionIndex();
		Field[] fields = getFields();
		if (index < 0 || fields == null) {
			return;
		}

		// Cancelling before rescheduling restarts the wait: a key typed 300 ms into a 600 ms delay
		// moves the refresh to 600 ms after that key.
		m_refreshJob.cancel();
		getTableViewer().getFieldFilter().setFilterField(fields[index]);
		getTableViewer().getFieldFilter().setFilterExpression(m_filterText.getText());
		m_refreshJob.schedule(delay);
	}
}
