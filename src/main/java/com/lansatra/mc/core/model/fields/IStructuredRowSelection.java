/*
 * Structured selection that also gives the selected Row objects, as the first row, an iterator, an
 * array or a list, along with the fields being shown.
 */
package com.lansatra.mc.core.model.fields;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;

public interface IStructuredRowSelection extends IStructuredSelection {
	Row getFirstRowElement();

	Iterator rowIterator();

	Object[] toRowArray();

	List toRowList();

	Field[] getFields();
}
