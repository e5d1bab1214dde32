package com.lansatra.mc.common.io;

import java.io.Closeable;
import java.io.IOException;

/**
 * Helpers for streams and other closeable resources.
 */
public final class IOToolkit {
	private IOToolkit() {
	}

	/**
	 * Closes a resource, ignoring <code>null</code> and any {@link IOException}.
	 * 
	 * @param closeable
	 *            the resource to close, may be <code>null</code>
	 */
	public static void closeSilently(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// Nothing to do: the resource is given up anyway.
			}
		}
	}
}
