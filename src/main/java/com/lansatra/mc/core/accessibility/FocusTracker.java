package com.lansatra.mc.core.accessibility;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.widgets.Control;

/**
 * Lets owner-drawn controls take part in keyboard focus.
 */
public final class FocusTracker {
	private FocusTracker() {
	}

	/**
	 * Lets the control take the focus by tabbing or clicking, and redraws it whenever it gains or
	 * loses the focus.
	 * 
	 * @param control
	 *            the owner-drawn control
	 */
	public static void enableFocusTracking(final Control control) {
		control.addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent e) {
				// Tab keys move the focus on instead of being taken as input.
				if (e.detail == SWT.TRAVERSE_TAB_NEXT || e.detail == SWT.TRAVERSE_TAB_PREVIOUS) {
					e.doit = true;
				}
			}
		});
		control.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				control.setFocus();
			}
		});
		control.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				control.redraw();
			}

			public void focusLost(FocusEvent e) {
				control.redraw();
			}
		});
	}
}
