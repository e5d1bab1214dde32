package com.lansatra.mc.core.accessibility;

import org.eclipse.swt.widgets.Control;

/**
 * Toolkit for accessibility support.
 *
 */
public final class AccessibilityToolkit {
	/**
	 * Throwing here also blocks creating an instance through reflection.
	 */
	private AccessibilityToolkit() {
		throw new Error("Don't instantiate");
	}
	
	/**
	 * Adds an accessible listener with the name derived from the tooltip.
	 * @param control the control to set the name for. Must support tooltips.
	 * @return the same control, just as a shortcut.
	 */
	public static Control makeAccessibleFromTooltip(Control control) {
		MCAccessibleListener listener = new MCAccessibleListener();
		// The tooltip must already be set; the listener receives the text as it is at this call.
		listener.setName(control.getToolTipText());
		control.getAccessible().addAccessibleListener(listener);
		return control;
	}
}
