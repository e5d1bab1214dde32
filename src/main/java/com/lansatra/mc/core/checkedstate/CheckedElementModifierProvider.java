package com.lansatra.mc.core.checkedstate;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.CheckboxTreeViewer;

/**
 * Modifier provider for trees which want the {@link ICheckedElement} interface to be exported.
 * The modifier provider is attached to the leaves, and the checked state of the container is the
 * aggregated states of its children.
 *
 */
public class CheckedElementModifierProvider implements ICheckedStateModifierProvider {
	/**
	 * Looks for an {@link ICheckedElement} implementation.
	 * 
	 * @param element the element to get the {@link ICheckedElement} interface for
	 * @return the {@link ICheckedElement} interface, or <code>null</code> if not found
	 */
	public static ICheckedElement getCheckState(Object element) {
		// A null element returns null before the platform adapter manager is consulted.
		if (element == null) {
			return null;
		} else if (element instanceof ICheckedElement) {
			return (ICheckedElement) element;
		} else if  (element instanceof IAdaptable) {
			ICheckedElement ice = ((IAdaptable) element).getAdapter(ICheckedElement.class);
			if (ice != null) {
			  return ice;
			}
		}
		return Platform.getAdapterManager().getAdapter(element, ICheckedElement.class);
	}

	/**
	 * Does nothing.
	 */
	public void checkStateChanged(CheckboxTreeViewer viewer) {
	}

	/**
	 * Looks for <code>element</code> to implement {@link ICheckedElement}.
	 */
	public Boolean isChecked(Object element) {
		ICheckedElement state = getCheckState(element);
		// Null means not responsible, so CheckedStateManager moves on to its next provider.
		return state != null ? state.isChecked() : null;
	}

	/**
	 * Always <code>null</code>.
	 */
	public Boolean isGreyed(Object element) {
		return null;
	}

	/**
	 * Looks for <code>element</code> to implement {@link ICheckedElement}.
	 */
	public boolean setChecked(Object element, boolean checked) {
		ICheckedElement state = getCheckState(element);
		if (state != null) {
			state.setChecked(checked);
			return true;
		}
		// Returns false when no ICheckedElement is found for the element.
		return false;
	}
}
