package com.lansatra.mc.core.sections;

import com.lansatra.mc.core.handlers.SelectAllContribution;
import com.lansatra.mc.core.model.fields.Field;
import com.lansatra.mc.core.site.HandlerActivator;
import com.lansatra.mc.core.site.MenuFactoryActivator;
import com.lansatra.mc.core.ui.MCLayoutFactory;
import com.lansatra.mc.core.ui.fields.FieldTreeViewer;
import com.lansatra.mc.core.ui.fields.FieldViewerComparator;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Commonly used section part, showing a tree with configurable fields.
 * Subclasses define the specific data.
 */
public abstract class FieldTreeViewerSectionPart extends FieldViewerSectionPart {

	/**
	 * Command id for the expand-all handler registered in setUpExpandAll.
	 */
	public static String EXPAND_ALL_COMMAND_ID = "com.lansatra.mc.core.ui.expand.all.tree"; //$NON-NLS-1$

	/**
	 * Inner class, so it can reach the enclosing part's tree viewer.
	 */
	class ExpandAllHandler extends AbstractHandler {
		@Override
		public Object execute(ExecutionEvent event) throws ExecutionException {
			getTreeViewer().expandAll();
			return null;
		}
	}

	public FieldTreeViewerSectionPart(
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
		Composite container = formToolkit.createComposite(parent);
		// Same grid as in the table part. Here createTopControl returns null by default, so no top
		// row exists unless a subclass adds one.
		int colspan = 1;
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
			topControl.setLayoutData(MCLayoutFactory.createFormPageLayoutData(
				SWT.DEFAULT,
				SWT.DEFAULT,
				colspan,
				1,
				true,
				false));
		}
		container.setLayout(MCLayoutFactory.createPaintBordersMarginFreeFormPageLayout(colspan));
		// Unlike the table part, select-all and expand-all are registered while the client is
		// created.
		setUpSelectAll();
		setUpExpandAll();

		return container;
	}

	/**
	 * Creates a control at the top of the viewer.
	 *
	 * @param container
	 * @return control or null if none is needed.
	 */
	protected Composite createTopControl(Composite container) {
		return null;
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

	/**
	 * Adds handling for expanding all branches.
	 */
	protected void setUpExpandAll() {
		getSite().registerActivator(new HandlerActivator(EXPAND_ALL_COMMAND_ID, new ExpandAllHandler()));
	}

	/**
	 * Programatically sets the first element of the current table/tree as selected.
	 */
	public void selectFirstElement() {
		// Reads the first item directly from the SWT tree. A disposed item, or one with no element
		// data, is skipped. Unlike the table part, nothing is fired on the managed form.
		if (getTreeViewer().getTree().getItemCount() > 0) {
			TreeItem top = getTreeViewer().getTree().getItem(0);
			if ((top != null) && !top.isDisposed()) {
				Object data = top.getData();
				if (data != null) {
					getTreeViewer().setSelection(new StructuredSelection(data), true);
				}
			}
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
		getTreeViewer().setComparator(new FieldViewerComparator(getTreeViewer(), field, !ascendingOrder));
	}

	/**
	 * Returns the viewer, note that this is used for both a getViewer which is the preffered way. Use
	 * this only if it is important to get the specific viewer type (i.e. TableViewer).
	 *
	 * @return the current viewer to use.
	 *
	 * @see IViewerPart#getViewer()
	 */
	public FieldTreeViewer getTreeViewer() {
		// Throws ClassCastException if createViewer is overridden to return anything other than a
		// FieldTreeViewer.
		return (FieldTreeViewer) getViewer();
	}

	/**
	 * Returns the viewer, note that this is used for both a getViewer which is the preffered way. Use
	 * this only if it is important to get the specific viewer type (i.e. TableViewer).
	 *
	 * @return the current viewer to use.
	 *
	 * @see IViewerPart#getViewer()
	 */
	@Override
	public Viewer getViewer() {
		return m_viewer;
	}

	/**
	 * Adds handling for selecting all rows in the tree.
	 */
	protected void setUpSelectAll() {
		getSite().registerActivator(new MenuFactoryActivator(new SelectAllContribution(getSectionIdentifier())));

		class SelectAllHandler extends AbstractHandler {
			@Override
			public Object execute(ExecutionEvent event) throws ExecutionException {
				getTreeViewer().selectAll();
				return null;
			}
		}
		getSite().registerActivator(new HandlerActivator(SelectAllContribution.SELECT_ALL_COMMAND_ID, new SelectAllHandler()));
	}

	@Override
	protected Viewer createViewer(Composite parent) {
		// The tree is created without SWT.VIRTUAL, unlike the table. Hash lookup requires elements
		// whose equals and hashCode stay consistent.
		Tree tree = getFormToolkit().createTree(parent, SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI);
		FieldTreeViewer treeViewer = new FieldTreeViewer(tree, getFields());
		treeViewer.setUseHashlookup(true);
		return treeViewer;
	}

}
