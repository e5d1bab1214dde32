package com.lansatra.mc.core.checkedstate;

import org.eclipse.jface.viewers.CheckboxTreeViewer;

/**
 * Interface which provides knowledge of checked state. This is to be used only as a delegate from
 * {@link CheckedStateManager}.
 * <p>
 * The method {@link #checkStateChanged(CheckboxTreeViewer)} is called whenever
 * {@link CheckedStateManager} changes its tree check state. This is done outside the normal use of
 * the methods {@link #isChecked(Object)} and {@link #isGreyed(Object)}.
 * 
 *
 */
public interface ICheckedStateProvider {
	/**
	 * Returns true if this element is checked or not, returns null if this class was not responsible
	 * for this element.
	 * 
	 * @param element the element to check
	 * @return true if checked, false if non-checked, null if not responsible for this element
	 */
	Boolean isChecked(Object element);

	/**
	 * Returns true if this element is greyed or not, returns null if this class was not responsible
	 * for this element.
	 * 
	 * @param element the element to check
	 * @return true if greyed out, false if not greyed, null if not responsible for this element
	 */
	Boolean isGreyed(Object element);

	/**
	 * Called whenever a state changes.
	 * 
	 * @param viewer the viewer which changed its state
	 */
	void checkStateChanged(CheckboxTreeViewer viewer);
}
