package com.lansatra.mc.core.checkedstate;

/**
 * Interface for elements that can be checked and/or greyed, and which supports
 * changing the checked state.
 *
 */
public interface ICheckedElement {
	/**
	 * Set if this element is checked.
	 * @param checked if this element should be checked or not
	 */
	void setChecked(boolean checked);
	
	/**
	 * Returns true if this element is greyed or not,
	 * returns null if this class was not responsible for this
	 * element.
	 * @return true if greyed out, null if not responsible
	 */
	Boolean isGreyed();

	/**
	 * @return true if this element is checked, false if non-checked and null if not responsible for this element
	 */
	Boolean isChecked();
}
