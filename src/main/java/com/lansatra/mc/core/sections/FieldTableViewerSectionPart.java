package com.lansatra.mc.core.sections;

import com.lansatra.mc.core.handlers.SelectAllContribution;
import com.lansatra.mc.core.model.fields.Field;
import com.lansatra.mc.core.model.fields.Row;
import com.lansatra.mc.core.model.fields.StructuredRowSelection;
import com.lansatra.mc.core.site.HandlerActivator;
import com.lansatra.mc.core.site.MenuFactoryActivator;
import com.lansatra.mc.core.ui.MCLayoutFactory;
import com.lansatra.mc.core.ui.fields.FieldTableViewer;
import com.lansatra.mc.core.ui.fields.FieldViewerComparator;
import com.lansatra.mc.core.ui.fields.FieldViewerFilterControl;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Commonly used section part, showing a table with configurable fields.
 * Subclasses define the specific data.
 */
public abstract class FieldTableViewerSectionPart extends FieldViewerSectionPart {

	/**
	 * The filter control, if enabled.
	 */
	protected FieldViewerFilterControl m_fieldViewerFilterControl;

	public FieldTableViewerSectionPart(
		Composite parent,
		FormToolkit toolkit,
		int style,
		String sectionIdentifier,
		Field[] fields,
		IDialogSettings settings) {
		super(parent, toolkit, style, sectionIdentifier, fields, settings);
	}

	@Override
	protected Composite createFieldViewerClient(IManagedForm form, FormToolkit formToolkit, Composite parent) {
		// The grid's column count depends on which optional controls exist. With only the viewer
		// it has 1 column; with both a left and a right control it has 3.
		Composite container = formToolkit.createComposite(parent);
		int colspan = 1;
		// Children follow creation order in the container, so the grid cells run top control, left
		// control, viewer, right control.
		Composite topControl = createTopControl(container);
		Composite leftControl = createLeftControl(container);
		m_viewer = createViewer(container);
		Composite rightControl = createRightControl(container);
		if (leftControl != null) {
			leftControl.setLayoutData(MCLayoutFactory.createFormPageLayoutData(SWT.DEFAULT, SWT.DEFAULT, false, true));
			colspan++;
		}
		if (rightControl != null) {
			rightControl.setLayoutData(MCLayoutFactory.createFormPageLayoutData(SWT.DEFAULT, SWT.DEFAULT, false, false));
			colspan++;
		}
		m_viewer.getControl().setLayoutData(MCLayoutFactory.createFormPageLayoutData());
		if (topControl != null) {
			// The top control spans every column counted above, in a single row.
			topControl.setLayoutData(MCLayoutFactory.createFormPageLayoutData(
				SWT.DEFAULT,
				SWT.DEFAULT,
				colspan,
				1,
				true,
				false));
		}
		// The layout is set only after counting, so its column count matches the controls in the
		// viewer row.
		container.setLayout(MCLayoutFactory.createPaintBordersMarginFreeFormPageLayout(colspan));
		return container;
	}

	/**
	 * Creates a control at the right side of the viewer.
	 *
	 * @param container
	 * @return control or null if none is needed.
	 */
	protected Composite createRightControl(Composite container) {
		return null;
	}

	/**
	 * Creates a control at the left side of the viewer.
	 *
	 * @param container
	 * @return control or null if none is needed.
	 */
	protected Composite createLeftControl(Composite container) {
		return null;
	}

	@Override
	protected void initializePart() {
		// Both steps below use getTableViewer(), so the viewer must already exist when this runs.
		super.initializePart();
		setUpSelectAll();
		initializeFilterControl();
	}

	/**
	 * Initializes the filter field, if there is one.
	 */
	protected void initializeFilterControl() {
		FieldViewerFilterControl fvfc = getViewerFilterControl();
		// This is null when createTopControl is overridden so that no filter control is created.
		if (fvfc != null) {
			fvfc.initialize(getTableViewer(), getFields());
		}
	}

	/**
	 * Adds handling for selecting all rows in the table.
	 */
	protected void setUpSelectAll() {
		// Registers a menu contribution and a handler under the same select-all command id. The
		// handler selects every row of this part's table.
		getSite().registerActivator(new MenuFactoryActivator(new SelectAllContribution(getSectionIdentifier())));

		class SelectAllHandler extends AbstractHandler {
			@Override
			public Object execute(ExecutionEvent event) throws ExecutionException {
				getTableViewer().selectAll();
				return null;
			}
		}
		getSite().registerActivator(new HandlerActivator(SelectAllContribution.SELECT_ALL_COMMAND_ID, new SelectAllHandler()));
	}

	/**
	 * Returns the viewer, note that this is used for both a getViewer which is
	 * the preferred way. Use this only if it is important to get the specific
	 * viewer type (i.e. TableViewer).
	 *
	 * @return the current viewer to use.
	 * @see IViewerPart#getViewer()
	 */
	public FieldTableViewer getTableViewer() {
		// Throws ClassCastException if createViewer is overridden to return anything other than a
		// FieldTableViewer.
		return (FieldTableViewer) getViewer();
	}

	/**
	 * Returns the viewer, note that this is used for both a getViewer which is
	 * the preferred way. Use this only if it is important to get the specific
	 * viewer type (i.e. TableViewer).
	 *
	 * @return the current viewer to use.
	 * @see IViewerPart#getViewer()
	 */
	@Override
	public Viewer getViewer() {
		return m_viewer;
	}

	/**
	 * Creates the top control used together with the viewer. The control is
	 * created in a parent container together with the viewer. Default
	 * implementation creates a control with fields based on
	 * <code>createViewerFilterControl</code>. Overriding the method will allow
	 * you to skip creating the filter control.
	 *
	 * @param container
	 * @return composite - the created control or null if there is no control to
	 *         be created. If the method is overridden, the return type forces
	 *         the user to handle the creation of other top controls.
	 * @see #createViewerFilterControl
	 */
	protected Composite createTopControl(Composite container) {
		m_fieldViewerFilterControl = createViewerFilterControl(container);
		return m_fieldViewerFilterControl;
	}

	/**
	 * The default field filter control which is a search field and possibly a
	 * column mapper if there is more than one column shown.
	 *
	 * @param container
	 *            the container where the control should be created.
	 * @return the created control.
	 */
	protected FieldViewerFilterControl createViewerFilterControl(Composite container) {
		// The flag is true only when there is more than one field. For example, a single field
		// gives a search field without a column mapper.
		return new FieldViewerFilterControl(container, getFormToolkit(), getFields().length > 1);
	}

	/**
	 * If a filter control has been created this will return it, otherwise it
	 * will return null.
	 *
	 * @return the FieldViewerFilterControl or null
	 */
	public FieldViewerFilterControl getViewerFilterControl() {
		return m_fieldViewerFilterControl;
	}

	/**
	 * Programatically sets the first element of the current table/tree as
	 * selected.
	 */
	public void selectFirstElement() {
		Object[] allelements = getTableViewer().getAllElements();
		// A null or empty element list leaves the selection unchanged.
		if (allelements != null && allelements.length > 0) {
			// Assumes every element of the table is a Row. The selection is also fired on the
			// managed form, with this part as the source.
			IStructuredSelection selection = new StructuredRowSelection((Row) allelements[0], getFields());
			getViewer().setSelection(selection, true);
			getManagedForm().fireSelectionChanged(this, selection);
		}
	}

	/**
	 * Sorts this part using a supplied field and the selected direction.
	 *
	 * @param field
	 *            the field to sort on
	 * @param ascendingOrder
	 *            if this should be sorted ascending or descending
	 */
	public void setSortColumn(Field field, boolean ascendingOrder) {
		// The comparator's flag is the inverse of ascendingOrder.
		getTableViewer().setComparator(new FieldViewerComparator(getTableViewer(), field, !ascendingOrder));
	}

	@Override
	protected Viewer createViewer(Composite parent) {
		// SWT.VIRTUAL lets the table create items only as they are shown. Hash lookup requires
		// elements whose equals and hashCode stay consistent.
		Table table = getFormToolkit().createTable(parent,
				SWT.VIRTUAL | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI);
		FieldTableViewer tableViewer = new FieldTableViewer(table, getFields());
		tableViewer.setUseHashlookup(true);
		return tableViewer;
	}
}
