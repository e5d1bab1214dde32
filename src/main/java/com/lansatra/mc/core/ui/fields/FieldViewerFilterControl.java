/*
 * Drives a viewer filter from a label, an optional combo of fields and a text box. `initialize`
 * must be called after construction: it hands over the viewer and fields and registers this
 * control as a listener on each field. On each text change `updateFilter` installs the single
 * `FieldFilter` on the viewer, sets its field and expression from the UI, and schedules a 600 ms
 * refresh through the shared job. Enter applies the filter at once. Visibility changes reported by
 * fields refresh the combo.
 */
package com.lansatra.mc.core.ui.fields;

import com.lansatra.mc.core.CorePlugin;
import com.lansatra.mc.core.accessibility.MCAccessibleListener;
import com.lansatra.mc.core.model.fields.Field;
import com.lansatra.mc.core.model.fields.IFieldListener;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.progress.WorkbenchJob;

/**
 * A filter control for fields
 * 
 */
public class FieldViewerFilterControl extends Composite implements IFieldListener {
	/**
	 * An async UI job that refreshes the viewer.
	 */
	class ViewerFilterRefreshJob extends WorkbenchJob {
		public ViewerFilterRefreshJob() {
			// Marking the job as a system job keeps it out of the workbench progress UI.
			super("ViewerFilter Refresh Job");
			setSystem(true);
		}

		public IStatus runInUIThread(IProgressMonitor monitor) {
			m_viewer.refresh();
			return Status.OK_STATUS;
		}
	}

	class ComboProvider extends LabelProvider implements IStructuredContentProvider {
		public Object[] getElements(Object inputElement) {
			// The input is the Field array given to initialize, so this cast holds only for that
			// input.
			return (Object[]) inputElement;
		}

		public String getText(Object element) {
			return ((Field) element).getName();
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
	}

	private final ViewerFilterRefreshJob m_refreshJob = new ViewerFilterRefreshJob();
	private final boolean m_showCombo;
	private Text m_filterText;
	private ComboViewer m_comboViewer;
	/**
	 * Starts with no field and an empty expression; the viewer sees this filter only once
	 * updateFilter installs it.
	 */
	private FieldFilter m_fieldFilter = new FieldFilter(null, "");
	private Field[] m_fields;
	private StructuredViewer m_viewer;
	private Label filterLabel;

	public FieldViewerFilterControl(Composite parent, FormToolkit toolkit, boolean showCombo) {
		super(parent, SWT.NONE);
		m_showCombo = showCombo;
		toolkit.paintBordersFor(this);
		create(toolkit, this);
	}

	/**
	 * Must run before updateFilter, which reads m_viewer and m_fields. With a combo, selecting the
	 * first field goes through its selection listener, which clears the text and refreshes the
	 * viewer.
	 */
	public void initialize(StructuredViewer viewer, Field[] fields) {
		m_viewer = viewer;
		m_fields = fields;
		if (hasComboViewer()) {
			m_comboViewer.setInput(fields);
		}
		if (m_fields.length > 0) {
			setFilteredField(m_fields[0]);
		}
		hookListeners();
		layout(true, true);
	}

	private void hookListeners() {
		for (int n = 0; n < m_fields.length; n++) {
			m_fields[n].addListsner(this);
		}
	}

	@Override
	public void dispose() {
		for (int n = 0; n < m_fields.length; n++) {
			m_fields[n].removeListener(this);
		}
		super.dispose();
	}

	/**
	 * Only visibility changes matter here, and they only refresh the combo's labels.
	 */
	public void changed(Field field, Object property) {
		if ("visibility.change".equals(property)) {
			refresh();
		}
	}

	/**
	 * Rebuild the contents from the last set input object.
	 */
	public void refresh() {
		if (hasComboViewer()) {
			m_comboViewer.refresh();
		}
	}

	/**
	 * The expression resets to "*" for the new field; the typed text is applied only on the next
	 * updateFilter.
	 */
	public void setFilteredField(Field field) {
		m_fieldFilter.setFilterField(field);
		m_fieldFilter.setFilterExpression("*");
		if (hasComboViewer()) {
			m_comboViewer.setSelection(new StructuredSelection(field));
		}
	}

	protected void create(FormToolkit toolkit, Composite parent) {
		// GridLayout fills cells in creation order, so without the combo the text box lands in the
		// second column and the third stays empty.
		GridLayout layout = new GridLayout(3, false);
		layout.marginWidth = 2;
		layout.marginHeight = 2;
		setLayout(layout);

		GridData gd0 = new GridData(SWT.FILL, SWT.CENTER, false, false);
		filterLabel = toolkit.createLabel(parent, ""); //$NON-NLS-1$
		if (m_showCombo) {
			filterLabel.setText(Messages.TableSectionPart_FILTER_COLUMN_TEXT);
		} else {
			filterLabel.setText(Messages.FieldViewerFilterControl_FILTER_SINGLE_COLUMN_TEXT);
		}
		filterLabel.setLayoutData(gd0);

		if (m_showCombo) {
			GridData gd1 = new GridData(SWT.FILL, SWT.FILL, false, false);
			m_comboViewer = createFilterCombo(toolkit, parent);
			m_comboViewer.getControl().setLayoutData(gd1);
		}
		GridData gd2 = new GridData(SWT.FILL, SWT.CENTER, true, false);
		m_filterText = toolkit.createText(parent, "", SWT.NONE); //$NON-NLS-1$
		m_filterText.setLayoutData(gd2);
		m_filterText.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// Enter refreshes synchronously with delay 0, skipping the debounce.
				if ('\r' == e.character && (SWT.CR == e.keyCode)) {
					updateFilter(0L);
				}
			}
		});

		m_filterText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Each keystroke cancels and reschedules the job, so typing "abc" quickly gives
				// one refresh about 600 ms after the last key.
				updateFilter(600L);
			}
		});
		m_filterText.setToolTipText(Messages.FieldViewerFilterControl_TYPE_FILTER_TOOLTIP_TEXT);
		if (CorePlugin.getDefault().getAccessibilityMode()) {
			MCAccessibleListener mcal = new MCAccessibleListener();
			mcal.setName(Messages.FieldViewerFilterControl_TYPE_FILTER_TOOLTIP_TEXT);
			m_filterText.getAccessible().addAccessibleListener(mcal);
		}
	}

	private ComboViewer createFilterCombo(FormToolkit toolkit, Composite parent) {
		ComboViewer viewer = new ComboViewer(parent);
		toolkit.adapt((Composite) viewer.getControl());
		viewer.setContentProvider(new ComboProvider());
		viewer.setLabelProvider(new ComboProvider());
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				// Clears the old expression so it is not applied to the newly chosen field.
				if (m_filterText != null && !m_filterText.isDisposed()) {
					m_filterText.setText(""); //$NON-NLS-1$
				}
				if (m_viewer != null && !m_viewer.getControl().isDisposed()) {
					m_viewer.refresh();
				}
			}
		});
		viewer.getCombo().setVisibleItemCount(10);
		return viewer;
	}

	/**
	 * False both when the control was built without a combo and after the combo is disposed.
	 */
	boolean hasComboViewer() {
		if (m_comboViewer != null && !m_comboViewer.getControl().isDisposed()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Updates and refreshes the viewer filter based on UI state. Optionally
	 * performs a delayed update.
	 * 
	 * @param delay
	 *            the delay, in milliseconds before updating.
	 */
	public void updateFilter(long delay) {
		if (m_filterText == null || m_filterText.isDisposed()) {
			return;
		}
		Field field = getFieldToFilter();
		if (field != null) {
			// Cancelling first leaves at most one pending refresh, the latest.
			m_refreshJob.cancel();
			// Replaces any other filters on the viewer with this one.
			m_viewer.setFilters(new ViewerFilter[] { m_fieldFilter });
			m_fieldFilter.setFilterField(field);
			String filterExpressions = m_filterText.getText();
			m_fieldFilter.setFilterExpression(filterExpressions);
			// Zero or negative delays refresh at once instead of scheduling.
			if (delay > 0) {
				m_refreshJob.schedule(delay);
			} else {
				m_viewer.refresh();
			}
		}
	}

	/**
	 * Returns the combo's first selected field in combo mode, else the first field; null when
	 * nothing is selected or there are no fields, which makes updateFilter do nothing.
	 */
	private Field getFieldToFilter() {
		if (m_showCombo) {
			if (hasComboViewer()) {
				return (Field) ((IStructuredSelection) m_comboViewer.getSelection()).getFirstElement();
			}
		} else {
			if (m_fields.length > 0) {
				return m_fields[0];
			}
		}
		return null;
	}
}
