package com.lansatra.mc.core.checkedstate;

/**
 * Interface for classes that both need to provide and modify the checked state.
 *
 */
public interface ICheckedStateModifierProvider extends ICheckedStateModifier, ICheckedStateProvider {
	// Nothing here, only a type def
}
