/*
 * Looks up image descriptors in the bundle named by bundleId, so icon("a.gif") resolves
 * "$nl$/icons/a.gif" through desc, which throws MissingResourceException instead of returning
 * null.
 */
package com.lansatra.mc.core;

import java.util.MissingResourceException;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Base class for other ImageHandler implementations.
 */
public class ImageHandler {
	protected final String bundleId;

	public ImageHandler(String bundleId) {
		this.bundleId = bundleId;
	}

	public ImageDescriptor icon(String iconName) {
		return desc("$nl$/icons/" + iconName); //$NON-NLS-1$
	}

	protected ImageDescriptor desc(String path) {
		ImageDescriptor desc = AbstractUIPlugin.imageDescriptorFromPlugin(bundleId, path);
		// The exception's key is bundleId, a slash and the path, so it names the exact lookup that
		// failed.
		if (desc == null) {
			throw new MissingResourceException("Missing image '" + path + '\'', //$NON-NLS-1$
					ImageDescriptor.class.getName(), bundleId + '/' + path);
		}
		return desc;
	}
}
