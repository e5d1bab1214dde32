package com.lansatra.mc.core;

import java.util.logging.Logger;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.FormColors;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

import com.lansatra.mc.core.preferences.MissionControlConstants;

/**
 * The activator of the core plug-in. It holds the plug-in's logger, its shared images from the
 * icons folder, the font and colour toolkit and the form colours that every editor shares.
 */
public class CorePlugin extends AbstractUIPlugin {
	/**
	 * The symbolic name of this bundle.
	 */
	public static final String PLUGIN_ID = "com.lansatra.mc.core"; //$NON-NLS-1$

	private static CorePlugin m_plugin;

	private final Logger m_logger = Logger.getLogger(PLUGIN_ID);
	private final ImageHandler m_imageHandler = new ImageHandler(PLUGIN_ID);
	private MCFontColorToolkit m_fontColorToolkit;
	private FormColors m_formColors;

	/**
	 * Created by the framework when the bundle starts.
	 */
	public CorePlugin() {
		m_plugin = this;
	}

	/**
	 * @return the shared instance, or <code>null</code> before the bundle has started
	 */
	public static CorePlugin getDefault() {
		return m_plugin;
	}

	/**
	 * Disposes the font toolkit and the shared form colours.
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		if (m_fontColorToolkit != null) {
			m_fontColorToolkit.dispose();
			m_fontColorToolkit = null;
		}
		if (m_formColors != null) {
			m_formColors.dispose();
			m_formColors = null;
		}
		m_plugin = null;
		super.stop(context);
	}

	/**
	 * @return the logger of the plug-in
	 */
	public Logger getLogger() {
		return m_logger;
	}

	/**
	 * Returns a shared image of the icons folder. The image belongs to the plug-in's image
	 * registry and must not be disposed.
	 *
	 * @param fileName
	 *            the file name in the icons folder
	 * @return the image
	 */
	public Image getImage(String fileName) {
		ImageRegistry registry = getImageRegistry();
		Image image = registry.get(fileName);
		if (image == null) {
			registry.put(fileName, getMCImageDescriptor(fileName));
			image = registry.get(fileName);
		}
		return image;
	}

	/**
	 * @param fileName
	 *            the file name in the icons folder
	 * @return the descriptor of that icon
	 */
	public ImageDescriptor getMCImageDescriptor(String fileName) {
		return m_imageHandler.icon(fileName);
	}

	/**
	 * @return the font and colour toolkit, made on first use and disposed when the plug-in stops
	 */
	public synchronized MCFontColorToolkit getFontColorToolkit() {
		if (m_fontColorToolkit == null) {
			m_fontColorToolkit = new MCFontColorToolkit();
		}
		return m_fontColorToolkit;
	}

	/**
	 * Returns the form colours that all editors share. They are marked shared, so a toolkit
	 * that is disposed leaves them alone; the plug-in disposes them when it stops.
	 *
	 * @param display
	 *            the display
	 * @return the shared form colours
	 */
	public synchronized FormColors getFormColors(Display display) {
		if (m_formColors == null) {
			m_formColors = new FormColors(display);
			m_formColors.markShared();
		}
		return m_formColors;
	}

	/**
	 * @return <code>true</code> when the user has turned the accessibility mode on
	 */
	public boolean getAccessibilityMode() {
		return getPreferenceStore().getBoolean(MissionControlConstants.P_ACCESSIBILITY_MODE);
	}

	/**
	 * @return <code>true</code> unless SWT runs on Windows
	 */
	public boolean isUnix() {
		return !"win32".equals(SWT.getPlatform()); //$NON-NLS-1$
	}
}
