/*
 * Checks, inside the running host, the plug-in's defaults and its caches. The first test asks
 * twice for the same image and for the same display's form colours and expects the very same
 * objects back, so both are cached per key. The second test rests on InHost starting the
 * application with -designer.
 */
package com.lansatra.mc.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The host activates the plug-in and the application opens its window.
 */
@RunWith(InHost.class)
public class CorePluginTest {

	@Test
	public void pluginIsActiveWithDefaultsAndSharedImages() {
		CorePlugin plugin = CorePlugin.getDefault();
		assertFalse(plugin.getAccessibilityMode());
		Image image = plugin.getImage("help.gif"); //$NON-NLS-1$
		assertEquals(16, image.getBounds().width);
		assertSame(image, plugin.getImage("help.gif")); //$NON-NLS-1$
		assertSame(plugin.getFormColors(Display.getCurrent()), plugin.getFormColors(Display.getCurrent()));
		assertTrue(plugin.getFormColors(Display.getCurrent()).isShared());
	}

	@Test
	public void designerFlagEnablesOnlyTheDesignerActivity() {
		// -designer is the only argument InHost passes, so the designer activity is on and
		// MCActivity.LOCALIZAER stays off.
		assertTrue(enabled(MCActivity.DESIGNER));
		assertFalse(enabled(MCActivity.LOCALIZAER));
	}

	private static boolean enabled(MCActivity activity) {
		return CorePlugin.getDefault().getWorkbench().getActivitySupport().getActivityManager()
				.getActivity(activity.id).isEnabled();
	}
}
