/*
 * Static helpers that resolve a path inside a bundle, given directly or through a plugin, to a URL
 * via FileLocator.
 */
package com.lansatra.mc.core.misc.porting;

import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.Bundle;

public class Eclipse31Util {
	private Eclipse31Util() {
	}

	public static URL find(Plugin plugin, String path) {
		return FileLocator.find(plugin.getBundle(), new Path(path), null);
	}

	public static URL find(Bundle bundle, String path) {
		return FileLocator.find(bundle, new Path(path), null);
	}
}
