/*
 * Caches the formatted text of each element: formatObject looks the element up in a weak map and
 * calls the subclass's formatMemoized only on a miss, then stores the result. A subclass whose
 * output depends on settings must call flushCache whenever a setting changes, because otherwise
 * the cached strings keep being returned unchanged.
 */
package com.lansatra.mc.core.model.fields;

import java.util.WeakHashMap;

public abstract class MemoizedField extends Field {
	public WeakHashMap<Object, String> m_lookup = new WeakHashMap<Object, String>(1001);

	public MemoizedField(int id) {
		super(id);
	}

	public void flushCache() {
		m_lookup.clear();
	}

	public abstract String formatMemoized(Object element);

	/**
	 * The copy gets its own cache, so a setting changed on one copy leaves the other's strings as
	 * they are.
	 */
	@Override
	public Field newInstance() {
		Field ret = super.newInstance();
		if (ret != this) {
			((MemoizedField) ret).m_lookup = new WeakHashMap<Object, String>(1001);
		}
		return ret;
	}

	@Override
	public String formatObject(Object obj) {
		if (obj == null) {
			return super.formatObject(null);
		}
		String result = m_lookup.get(obj);
		if (result == null) {
			result = formatMemoized(obj);
			// A null result is not cached, so objects the subclass does not handle go to Field's
			// formatting on every call.
			if (result == null) {
				return super.formatObject(obj);
			} else {
				m_lookup.put(obj, result);
			}
		}
		return result;
	}

	@Override
	public String formatForClipboard(Object obj) {
		return formatObject(obj);
	}

	@Override
	public int compare(Object e1, Object e2, boolean order) {
		// Pairs that are not both Comparable compare by their formatted text; an order of false
		// swaps the operands to sort descending.
		if (e1 instanceof Comparable && e2 instanceof Comparable) {
			return order ? ((Comparable) e1).compareTo((Comparable) e2) : ((Comparable) e2)
					.compareTo((Comparable) e1);
		} else {
			return order ? formatObject(e1).compareTo(formatObject(e2)) : formatObject(e2).compareTo(
					formatObject(e1));
		}
	}

}
