/*
 * Caches the formatted string for each value in field subclasses; the cache holds its keys weakly,
 * so cached entries do not keep values alive.
 */
package com.lansatra.mc.core.ui.fields;

import com.lansatra.mc.core.model.fields.Field;

import java.util.WeakHashMap;

public abstract class MemoizedField extends Field {

	public WeakHashMap m_lookup = new WeakHashMap(1001);

	public MemoizedField(int visibleWidth) {
		super(visibleWidth);
	}

	public void flushCache() {
		m_lookup.clear();
	}

	public abstract String formatMemoized(Object o);

	/**
	 * Checks the cache first. A null from formatMemoized is not cached and falls back to the base
	 * formatting, so such values are formatted again on every call.
	 */
	public String formatObject(Object obj) {
		String s;
		if (obj == null) {
			return super.formatObject(null);
		} else {
			s = (String) m_lookup.get(obj);
			if (s == null) {
				s = formatMemoized(obj);
				if (s == null) {
					return super.formatObject(obj);
				} else {
					m_lookup.put(obj, s);
					return s;
				}
			} else {
				return s;
			}
		}
	}

	public String formatForClipboard(Object obj) {
		return formatObject(obj);
	}

	/**
	 * Two Comparable values are compared directly, anything else by its formatted text; direction
	 * true keeps the o1-to-o2 order and false reverses it.
	 */
	public int compare(Object o1, Object o2, boolean direction) {
		if (o1 instanceof Comparable && o2 instanceof Comparable) {
			return direction ? ((Comparable) o1).compareTo((Comparable) o2) :
					((Comparable) o2).compareTo((Comparable) o1);
		} else {
			return direction ? formatObject(o1).compareTo(formatObject(o2)) :
					formatObject(o2).compareTo(formatObject(o1));
		}
	}

}
