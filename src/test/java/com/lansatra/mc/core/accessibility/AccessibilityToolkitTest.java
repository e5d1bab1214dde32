/*
 * Checks that makeAccessibleFromTooltip gives a button the accessible name of its tooltip. No
 * screen reader is present, so the test reads SWT's private accessibleListeners list by
 * reflection. It calls each listener's getName with one event and expects the tooltip text in the
 * result.
 */
package com.lansatra.mc.core.accessibility;

import static org.junit.Assert.assertEquals;

import com.lansatra.mc.core.InHost;

import java.lang.reflect.Field;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.ACC;
import org.eclipse.swt.accessibility.Accessible;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.accessibility.AccessibleListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A control is named for assistive technology from its tooltip.
 */
@RunWith(InHost.class)
public class AccessibilityToolkitTest {

	@Test
	public void namesControlFromTooltip() throws Exception {
		Shell shell = new Shell();
		try {
			Button button = new Button(shell, SWT.PUSH);
			button.setToolTipText("Refresh"); //$NON-NLS-1$
			AccessibilityToolkit.makeAccessibleFromTooltip(button);
			Accessible accessible = button.getAccessible();
			// SWT answers assistive technology from the listeners it holds; ask them as it does.
			Field field = Accessible.class.getDeclaredField("accessibleListeners"); //$NON-NLS-1$
			field.setAccessible(true);
			AccessibleEvent event = new AccessibleEvent(accessible);
			// CHILDID_SELF asks for the name of the button itself, not of a child.
			event.childID = ACC.CHILDID_SELF;
			for (Object listener : (List<?>) field.get(accessible)) {
				((AccessibleListener) listener).getName(event);
			}
			assertEquals("Refresh", event.result); //$NON-NLS-1$
		} finally {
			shell.dispose();
		}
	}
}
