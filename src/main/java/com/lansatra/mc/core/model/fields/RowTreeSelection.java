/*
 * Keeps two JFace TreeSelections over the same paths: one with Row segments and one where each Row
 * is replaced by its element. The standard selection methods answer from the element paths, so
 * generic viewers see model objects, while the row methods answer from the Row paths; the field
 * array is stored and returned as given. Every segment of every path must be a Row, or
 * construction fails with a ClassCastException.
 */
package com.lansatra.mc.core.model.fields;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.IElementComparer;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;

public class RowTreeSelection implements IRowTreeSelection {
	private final TreeSelection m_treeSelection;
	private final TreeSelection m_rowTreeSelection;
	private final Field[] m_fields;

	public RowTreeSelection(TreePath[] rowPaths, IElementComparer comparer, Field[] fields) {
		// Both selections use the same comparer, so getPathsFor and getRowPathsFor match elements
		// in the same way.
		m_treeSelection = new TreeSelection(createRowFreePaths(rowPaths), comparer);
		m_rowTreeSelection = new TreeSelection(rowPaths, comparer);
		m_fields = fields;
	}

	static TreePath[] createRowFreePaths(TreePath[] rowPaths) {
		// The result has one path per input path, in the same order; an empty input gives an empty
		// selection.
		TreePath[] path = new TreePath[rowPaths.length];
		for (int n = 0; n < rowPaths.length; n++) {
			path[n] = new TreePath(createRowFreeSegment(rowPaths[n]));
		}
		return path;
	}

	private static Object[] createRowFreeSegment(TreePath treePath) {
		Object[] segments = new Object[treePath.getSegmentCount()];
		int count = treePath.getSegmentCount();
		for (int n = 0; n < count; n++) {
			// For example, a path Row(a)/Row(b) becomes a/b.
			segments[n] = ((Row) treePath.getSegment(n)).getElement();
		}
		return segments;
	}

	public TreePath[] getPaths() {
		return m_treeSelection.getPaths();
	}

	public TreePath[] getPathsFor(Object element) {
		return m_treeSelection.getPathsFor(element);
	}

	public Object getFirstElement() {
		return m_treeSelection.getFirstElement();
	}

	public Iterator iterator() {
		return m_treeSelection.iterator();
	}

	public int size() {
		return m_treeSelection.size();
	}

	public Object[] toArray() {
		return m_treeSelection.toArray();
	}

	public List toList() {
		return m_treeSelection.toList();
	}

	public boolean isEmpty() {
		return m_treeSelection.isEmpty();
	}

	public Field[] getFields() {
		return m_fields;
	}

	public Row getFirstRowElement() {
		return (Row) m_rowTreeSelection.getFirstElement();
	}

	public Iterator rowIterator() {
		return m_rowTreeSelection.iterator();
	}

	public Object[] toRowArray() {
		return m_rowTreeSelection.toArray();
	}

	public List toRowList() {
		return m_rowTreeSelection.toList();
	}

	public TreePath[] getRowPaths() {
		return m_rowTreeSelection.getPaths();
	}

	public TreePath[] getRowPathsFor(Object element) {
		return m_rowTreeSelection.getPathsFor(element);
	}

}
