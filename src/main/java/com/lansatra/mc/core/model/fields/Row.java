package com.lansatra.mc.core.model.fields;

import java.util.Arrays;

/**
 * A row of a field viewer: an element of the model and the values of its columns, indexed by
 * {@link Field#INDEX}. Rows are equal when their elements are, so a row built anew on a refresh
 * finds the selection and expansion of the row it replaces.
 */
public class Row {
	/**
	 * The element that the row shows.
	 */
	public final Object ELEMENT;
	/**
	 * The column values, indexed by {@link Field#INDEX}.
	 */
	public final Object[] COLUMNS;

	/**
	 * @param element
	 *            the element that the row shows
	 * @param columns
	 *            the column values, indexed by {@link Field#INDEX}
	 */
	public Row(Object element, Object[] columns) {
		ELEMENT = element;
		COLUMNS = columns;
	}

	public Object getElement() {
		return ELEMENT;
	}

	public Object getColumn(int index) {
		return COLUMNS[index];
	}

	public Object[] getColumns() {
		return COLUMNS;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Row && (ELEMENT == null ? ((Row) o).ELEMENT == null : ELEMENT.equals(((Row) o).ELEMENT));
	}

	@Override
	public int hashCode() {
		return ELEMENT == null ? 0 : ELEMENT.hashCode();
	}

	@Override
	public String toString() {
		return String.valueOf(ELEMENT) + Arrays.toString(COLUMNS);
	}
}
