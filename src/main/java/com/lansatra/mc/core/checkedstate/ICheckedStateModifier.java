package com.lansatra.mc.core.checkedstate;

/**
 * Interface to allow modification of the checked state.
 * This is to be used only as a delegate from {@link CheckedStateManager}.
 *
 */
public interface ICheckedStateModifier {
	/**
	 * Set the checked state. If not responsible for that type of element, do nothing and return false.
	 * @param element the element to set the state for
	 * @param checked true to be checked, false to not be
	 * @return true if responsible for this kind of element
	 */
	public boolean setChecked(Object element, boolean checked);
}
