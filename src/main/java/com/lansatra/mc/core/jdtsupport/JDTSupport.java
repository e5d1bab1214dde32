package com.lansatra.mc.core.jdtsupport;

import com.lansatra.mc.common.IMCMethod;
import com.lansatra.mc.common.IMCType;
import com.lansatra.mc.core.CorePlugin;

import java.util.logging.Level;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * Factory class used to get access to the {@link IJDTSupport}.
 */
public class JDTSupport {
	/**
	 * The extension point for indicating a dependency to the Eclipse Java
	 * development tools.
	 */
	public static final String EXTENSION_POINT = "com.lansatra.mc.core.jdtsupport"; //$NON-NLS-1$
	/**
	 * Never null after class loading: it is resolved once here and falls back to NoJDTSupport when
	 * no implementation is found.
	 */
	private static final IJDTSupport INSTANCE;
	static {
		IJDTSupport support = null;
		try {
			IExtensionRegistry registry = Platform.getExtensionRegistry();
			IExtensionPoint point = registry.getExtensionPoint(EXTENSION_POINT);
			if (point != null) {
				IExtension[] ext = point.getExtensions();
				if (ext.length > 0) {
					// Only the first extension and its first configuration element are used; any
					// further contributions are ignored.
					IConfigurationElement[] element = ext[0].getConfigurationElements();
					if (element.length > 0) {
						support = (IJDTSupport) element[0].createExecutableExtension("class"); //$NON-NLS-1$
					}
				}
			}
		} catch (Exception e) {
			// Any exception during lookup or creation is logged, and the finally block below then
			// installs the fallback.
			CorePlugin.getDefault().getLogger().log(Level.SEVERE, "Problem when looking for JDT support. Disabling JDT support.", e); //$NON-NLS-1$
		} finally {
			// The finally block ensures INSTANCE is assigned on every path, including a failed
			// creation.
			if (support == null) {
				support = new NoJDTSupport();
			}
			INSTANCE = support;
		}
	}

	private JDTSupport() {
	}

	/**
	 * Method used to access the IJDTSupport implementation.
	 * 
	 * @return an implementation of the {@link IJDTSupport} interface
	 */
	public static IJDTSupport instance() {
		return INSTANCE;
	}

	/**
	 * Helper method for checking if support exists
	 * 
	 * @return <code>true</code> if support exists
	 */
	public static boolean hasOpenSourceCodeSupport() {
		return INSTANCE.hasOpenSourceCodeSupport();
	}

	/**
	 * Convenience method for opening a type in the editor
	 * 
	 * @param type
	 *            the type
	 */
	public static void openType(IMCType type) {
		INSTANCE.openType(type);
	}

	/**
	 * Convenience method for opening a method in the editor
	 * 
	 * @param method
	 *            the method
	 */
	public static void openMethod(IMCMethod method) {
		INSTANCE.openMethod(method);
	}
}
