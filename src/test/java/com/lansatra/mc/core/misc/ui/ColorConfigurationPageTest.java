/*
 * Runs a two-page wizard, a ColorConfigurationPage followed by a plain page, changes one colour as
 * a picked colour would, goes to the next page and finishes. The finished wizard must hold the
 * picked background and the unchanged foreground. The page and button helpers are borrowed from
 * TreeContentProviderWizardPageTest, and the colour change is fired through reflection because the
 * selector's dialog cannot be driven from the test.
 */
package com.lansatra.mc.core.misc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.eclipse.core.commands.common.EventManager;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.ColorSelector;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TypedListener;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.lansatra.mc.core.InHost;
import com.lansatra.mc.core.misc.MCColor;
import com.lansatra.mc.core.wizards.TreeContentProviderWizardPageTest;

/**
 * The colour page as the first of two wizard pages: the colour picked is returned on finish, and
 * turning to the second page shows that page.
 */
@RunWith(InHost.class)
public class ColorConfigurationPageTest {

	/**
	 * The second page makes Next available; performFinish copies both colours out so they can be
	 * checked after the dialog closes.
	 */
	static class Wiz extends Wizard {
		final ColorConfigurationPage m_colors = new ColorConfigurationPage();
		final WizardPage m_next = new WizardPage("next") { //$NON-NLS-1$
			@Override
			public void createControl(Composite parent) {
				setControl(new Label(parent, SWT.NONE));
			}
		};
		RGB m_background;
		RGB m_foreground;

		@Override
		public void addPages() {
			// Background starts red and foreground blue, so a change to one colour can be told
			// apart from the other.
			m_colors.addColorToConfigure("bg", "Background", new MCColor(255, 0, 0)); //$NON-NLS-1$ //$NON-NLS-2$
			m_colors.addColorToConfigure("fg", "Foreground", new MCColor(0, 0, 255)); //$NON-NLS-1$ //$NON-NLS-2$
			addPage(m_colors);
			addPage(m_next);
		}

		@Override
		public boolean performFinish() {
			m_background = m_colors.getColor("bg").getRGBColor(); //$NON-NLS-1$
			m_foreground = m_colors.getColor("fg").getRGBColor(); //$NON-NLS-1$
			return true;
		}
	}

	@Test
	public void chosenColourIsReturnedAndTheNextPageShows() throws Exception {
		Wiz wizard = new Wiz();
		WizardDialog dialog = TreeContentProviderWizardPageTest.open(wizard);
		try {
			Composite page = (Composite) wizard.m_colors.getControl();
			// The test takes the page's second child as the selector button of the first colour,
			// "bg", and makes it green.
			pick((Button) page.getChildren()[1], new RGB(0, 255, 0));

			TreeContentProviderWizardPageTest.click(dialog.getShell(), IDialogConstants.NEXT_LABEL);
			assertTrue(wizard.m_next.getControl().isVisible());
			assertFalse(page.isVisible());
			TreeContentProviderWizardPageTest.click(dialog.getShell(), IDialogConstants.FINISH_LABEL);
			// Only the background was picked, so it is green and the foreground is still blue.
			assertEquals(new RGB(0, 255, 0), wizard.m_background);
			assertEquals(new RGB(0, 0, 255), wizard.m_foreground);
		} finally {
			dialog.close();
		}
	}

	/** What the selector does once the user has picked a colour in its dialog. */
	private static void pick(Button button, RGB rgb) throws Exception {
		// The ColorSelector sits behind the button's selection listener, so it is found by
		// searching the listener's fields up to three levels deep.
		Object listener = ((TypedListener) button.getListeners(SWT.Selection)[0]).getEventListener();
		ColorSelector selector = (ColorSelector) reach(listener, 3);
		RGB old = selector.getColorValue();
		selector.setColorValue(rgb);
		// getListeners is not public on EventManager, so it is made accessible to fire
		// PROP_COLORCHANGE with the old and new values, as the selector does after its dialog.
		Method listeners = EventManager.class.getDeclaredMethod("getListeners"); //$NON-NLS-1$
		listeners.setAccessible(true);
		for (Object l : (Object[]) listeners.invoke(selector)) {
			((IPropertyChangeListener) l).propertyChange(new PropertyChangeEvent(selector, ColorSelector.PROP_COLORCHANGE, old, rgb));
		}
	}

	/**
	 * Depth-first search of the declared, non-primitive fields of each object's own class, not its
	 * superclasses; it returns the first ColorSelector, and null for a null object or once depth
	 * reaches 0 without a match. With depth 3 it finds listener, field, field, selector.
	 */
	private static Object reach(Object object, int depth) throws IllegalAccessException {
		if (object instanceof ColorSelector || depth == 0 || object == null) {
			return object instanceof ColorSelector ? object : null;
		}
		for (Field field : object.getClass().getDeclaredFields()) {
			if (!field.getType().isPrimitive()) {
				field.setAccessible(true);
				Object found = reach(field.get(object), depth - 1);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
