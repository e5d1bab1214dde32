/*
 * Supplies the viewer for a FieldViewerPart: a multi-selection, virtual SWT table wrapped in a
 * FieldTableViewer whose columns come from the part's field instances. It also lets callers sort
 * the table by one field.
 */
package com.lansatra.mc.core.views;

import com.lansatra.mc.core.model.fields.Field;
import com.lansatra.mc.core.ui.fields.FieldTableViewer;
import com.lansatra.mc.core.ui.fields.FieldViewerComparator;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

/**
 * A table viewer part
 * 
 * 
 * @see ColumnViewer
 * @see FieldTableViewer
 */
public class FieldTableViewerPart extends FieldViewerPart {
	protected final TableViewer getTableViewer() {
		return (TableViewer) getViewer();
	}

	public void setSortColumn(Field field, boolean ascendingOrder) {
		// The comparator receives the inverted flag, so ascendingOrder true passes false. Each
		// call replaces any earlier comparator.
		getTableViewer().setComparator(new FieldViewerComparator(getTableViewer(), field, !ascendingOrder));

	}

	public FieldTableViewerPart(Field[] fieldPrototypes, String viewerIdentifier, IDialogSettings settings) {
		super(fieldPrototypes, viewerIdentifier, settings);
	}

	public Viewer createViewer(Composite container) {
		Table table = new Table(container, SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION
				| SWT.VIRTUAL);
		FieldTableViewer tableViewer = new FieldTableViewer(table, getFields());
		// Hash lookup speeds up mapping elements to table items, which relies on the elements'
		// equals and hashCode.
		tableViewer.setUseHashlookup(true);
		return tableViewer;
	}

}
