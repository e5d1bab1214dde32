/*
 * Tree selection that also gives the tree paths made of Row objects, either all of them or only
 * those that end at one element.
 */
package com.lansatra.mc.core.model.fields;

import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.TreePath;

public interface IRowTreeSelection extends ITreeSelection, IStructuredRowSelection {
	TreePath[] getRowPaths();

	TreePath[] getRowPathsFor(Object element);
}
