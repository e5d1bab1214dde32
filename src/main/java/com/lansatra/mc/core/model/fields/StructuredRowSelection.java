package com.lansatra.mc.core.model.fields;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * This class is used to allow row data as ISelection through ISources. There
 * are two ways to access the selectons, one is through the ISuctured Selection
 * normal ways, the other by using the methods with "Row" in them.
 */
public class StructuredRowSelection implements IStructuredSelection,	IStructuredRowSelection {
	private final StructuredSelection m_selection;
	private final StructuredSelection m_rowSelection;
	private final Field[] m_fields;
	
	/**
	 * Keeps two parallel selections in the same order: the Row objects and what each row's
	 * getElement() returns. A null array or a null row fails here.
	 */
	public StructuredRowSelection(Row[] rowElements, Field[] fields) {
		m_rowSelection = new StructuredSelection(rowElements);
		Object[] elements = new Object[rowElements.length];
		for (int n = 0; n < rowElements.length; n++) {
			elements[n] = rowElements[n].getElement();
		}
		m_selection = new StructuredSelection(elements);
		m_fields = fields;
	}
	
	public StructuredRowSelection(Row rowElement, Field[] fields) {
		this(new Row[]{rowElement}, fields);
	}

	public StructuredRowSelection(List rowElements, Field[] fields) {
		// Every list entry must be a Row, or toArray throws ArrayStoreException.
		this((Row[]) rowElements.toArray(new Row[rowElements.size()]), fields);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IStructuredSelection#getFirstElement()
	 */
	public Object getFirstElement() {
		return m_selection.getFirstElement();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IStructuredSelection#iterator()
	 */
	public Iterator iterator() {
		return m_selection.iterator();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IStructuredSelection#toArray()
	 */
	public Object[] toArray() {
		return m_selection.toArray();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IStructuredSelection#toList()
	 */
	public List toList() {
		return m_selection.toList();
	}

	public Row getFirstRowElement() {
		return (Row) m_rowSelection.getFirstElement();
	}

	public Iterator rowIterator() {
		return m_rowSelection.iterator();
	}

	public Object[] toRowArray() {
		return m_rowSelection.toArray();
	}

	public List toRowList() {
		return m_rowSelection.toList();
	}

	public int size() {
		return m_selection.size();
	}

	public boolean isEmpty() {
		return m_selection.isEmpty();
	}

	/**
	 * Two row selections are equal when their rows are, in the same order.
	 */
	public boolean equals(Object o) {
		return o instanceof StructuredRowSelection && m_rowSelection.equals(((StructuredRowSelection) o).m_rowSelection);
	}

	public int hashCode() {
		return m_rowSelection.hashCode();
	}

	public String toString() {
	       // An empty selection shows the JFace resource text instead of "[]".
	       return isEmpty() ? JFaceResources.getString("<empty_selection>") : m_selection.toList().toString(); //$NON-NLS-1$
	}

	public Field[] getFields() {
		// Returns the array passed to the constructor, not a copy.
		return m_fields;
	}
}
