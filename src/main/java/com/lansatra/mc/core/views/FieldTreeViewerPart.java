/*
 * An abstract FieldViewerPart whose viewer is a FieldTreeViewer on a multi-selection, full-row SWT
 * tree, built from the part's field instances.
 */
package com.lansatra.mc.core.views;

import com.lansatra.mc.core.model.fields.Field;
import com.lansatra.mc.core.ui.fields.FieldTreeViewer;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;

public abstract class FieldTreeViewerPart extends FieldViewerPart {
	public FieldTreeViewerPart(Field[] fieldPrototypes, String viewerIdentifier, IDialogSettings settings) {
		super(fieldPrototypes, viewerIdentifier, settings);
	}


	/**
	 * The cast holds only while createViewer returns a TreeViewer.
	 */
	protected final TreeViewer getTreeViewer() {
		return (TreeViewer) getViewer();
	}

	public Viewer createViewer(Composite parent) {
		Tree tree = new Tree(parent, SWT.MULTI | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL);
		FieldTreeViewer treeViewer = new FieldTreeViewer(tree, getFields());
		// Element-to-item lookup uses hashing, which relies on the elements' equals and hashCode.
		treeViewer.setUseHashlookup(true);
		return treeViewer;
	}
}
