package com.lansatra.mc.core;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Image descriptors of the core plug-in's icons.
 */
public final class CoreImages {
	private static final ImageHandler HANDLER = new ImageHandler(CorePlugin.PLUGIN_ID);

	/**
	 * The icon of a public class.
	 */
	public static final ImageDescriptor CLASS_PUBLIC = HANDLER.icon("class_obj.gif"); //$NON-NLS-1$

	private CoreImages() {
	}
}
