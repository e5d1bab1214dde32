package com.lansatra.mc.core.misc;

import com.lansatra.mc.core.CorePlugin;

import java.awt.GraphicsEnvironment;
import java.util.logging.Level;

import javax.swing.UIManager;

/**
 * Class holding utility methods used around Swing-related functionality.
 */
public class SwingSupport {

	/**
	 * Set from the os.name system property; true when it contains "Windows".
	 */
	public final static boolean IS_WINDOWS;

	public final static boolean IS_PRE_JDK15;

	public final static boolean IS_POST_JDK15;

	static {
		String osName = System.getProperty("os.name");
		IS_WINDOWS = osName.indexOf("Windows") != -1;
		String javaVersion = System.getProperty("java.version");
		// Plain string comparison of java.version, e.g. "1.5".compareTo("1.4.2") > 0 gives true,
		// while "1.5.0_06" gives false.
		IS_PRE_JDK15 = "1.5".compareTo(javaVersion) > 0;
		// A prefix sorts first, so "1.6".compareTo("1.6.0_20") < 0 and any 1.6.x counts, but
		// exactly "1.6" does not.
		IS_POST_JDK15 = "1.6".compareTo(javaVersion) < 0;
	}

	private static boolean INITIALIZED = false;
	private static Object INIT_LOCK = new Object();

	/**
	 * Initializes the proper Swing-L&F
	 */
	public static void initLookAndFeel() {
		// The lock makes the check and the setting of INITIALIZED atomic, so the L&F is set at
		// most once; the log line is written on every call.
		synchronized (INIT_LOCK) {
			CorePlugin.getDefault().getLogger().log(Level.INFO, "Initializing Swing L&F!"); //$NON-NLS-1$
			if (!INITIALIZED) {
				// Headless runs mark the work as done, so later calls skip it.
				if (isHeadless()) {
					CorePlugin.getDefault().getLogger().log(Level.INFO, "Skipped initializing L&F since we're running headless!");
					// set flag that we eventually have initialized our L&F
					INITIALIZED = true;
					return;
				}
				// An explicit swing.systemlaf value is used as given, bypassing the GTK
				// substitution below.
				String laf = System.getProperty("swing.systemlaf"); //$NON-NLS-1$
				if (laf != null) {
					CorePlugin.getDefault().getLogger().log(Level.INFO, "Overriding Swing L&F with " + laf); //$NON-NLS-1$
				} else {
					laf = UIManager.getSystemLookAndFeelClassName();
					CorePlugin.getDefault().getLogger().log(Level.INFO, "System Swing L&F is " + laf); //$NON-NLS-1$
					// Workaround for GTK
					if (!IS_WINDOWS && laf.equals("com.sun.java.swing.plaf.gtk.GTKLookAndFeel")) { //$NON-NLS-1$
						CorePlugin.getDefault().getLogger().log(Level.WARNING, "Found GTK Swing L&F, which is currently not supported!");  //$NON-NLS-1$
						laf = UIManager.getCrossPlatformLookAndFeelClassName();
						CorePlugin.getDefault().getLogger().log(Level.WARNING, "Cross platform Swing L&F is " + laf);  //$NON-NLS-1$
						// Turns off bold fonts in the cross-platform Metal L&F.
						UIManager.put("swing.boldMetal", Boolean.FALSE); //$NON-NLS-1$
					}
				}
				try {
					CorePlugin.getDefault().getLogger().log(Level.INFO, "Setting L&F to " + laf); //$NON-NLS-1$
					UIManager.setLookAndFeel(laf);
				} catch (Exception e) {
					// A failure is only logged; the flag below is still set, so there is no retry.
					CorePlugin.getDefault().getLogger().log(Level.WARNING, "Error setting Swing L&F to " + laf, e);  //$NON-NLS-1$
				}
				// set flag that we eventually have initialized our L&F
				INITIALIZED = true;
			}
		}
	}

	/**
	 * @return true when we're running in headless mode
	 */
	public static boolean isHeadless() {
		return GraphicsEnvironment.isHeadless();
	}

}
