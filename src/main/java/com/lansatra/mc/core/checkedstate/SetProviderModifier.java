/*
 * Keeps checked state in its own hash set instead of asking the elements: setChecked adds or
 * removes an element, isChecked answers from the set, and greying is never reported.
 */
package com.lansatra.mc.core.checkedstate;

import java.util.Collection;
import java.util.HashSet;

import org.eclipse.jface.viewers.CheckboxTreeViewer;

/**
 * Modifier provider for trees not fulfilling the ICheckedStateProvider
 * interface.
 *
 */
public class SetProviderModifier implements ICheckedStateModifierProvider {
	private final HashSet<Object> m_checkedSet = new HashSet<Object>();

	public boolean setChecked(Object element, boolean checked) {
		if (checked) {
			m_checkedSet.add(element);
		} else {
			m_checkedSet.remove(element);
		}
		return true;
	}

	public void checkStateChanged(CheckboxTreeViewer viewer) {
	}

	public Boolean isChecked(Object element) {
		// Always returns true or false, never null, so the manager's getChecked consults no
		// provider registered after this one.
		return new Boolean(m_checkedSet.contains(element));
	}
	
	public Boolean isGreyed(Object element) {
		return null;
	}

	/**
	 * Returns the live set itself, so later setChecked calls show up in it.
	 */
	public Collection getCheckedElements() {
		return m_checkedSet;
	}

	public void setCheckedElements(Collection<Object> selection) {
		m_checkedSet.clear();
		m_checkedSet.addAll(selection);
	}
}
