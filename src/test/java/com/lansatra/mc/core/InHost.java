/*
 * Lets JUnit run a test class inside the real OSGi host rather than on the plain class path. The
 * first constructor call starts Host on a daemon thread and polls every 200 ms, for at most 180
 * seconds, until the core bundle is active and its workbench has a window. That bundle is kept in
 * m_bundle, and every later test class is reloaded through it, so the tests use the bundle's
 * classes. classBlock then runs the whole class, with its befores and afters, on the display
 * thread through syncExec.
 */
package com.lansatra.mc.core;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.Statement;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Runs a test class inside the real host: the first use starts the program (its application
 * with <code>-designer</code>) in a thread of its own, then each test class is loaded through
 * this bundle, of which the test classes are a fragment, and runs on the workbench's UI thread.
 */
public class InHost extends BlockJUnit4ClassRunner {
	private static Bundle m_bundle;
	/**
	 * Set by the host thread when Host.run throws; it becomes the cause of the start failure.
	 */
	private static Throwable m_exit;

	public InHost(Class<?> klass) throws InitializationError {
		super(load(klass));
	}

	/**
	 * Synchronized so that runners built at the same time start the host only once and all wait
	 * for the same window.
	 */
	private static synchronized Class<?> load(Class<?> klass) throws InitializationError {
		try {
			if (m_bundle == null) {
				Thread thread = new Thread(() -> {
					try {
						Host.run("-designer"); //$NON-NLS-1$
					} catch (Throwable t) {
						m_exit = t;
					}
				}, "host"); //$NON-NLS-1$
				// A daemon thread does not keep the JVM alive once the tests end, even while the
				// workbench is still open.
				thread.setDaemon(true);
				thread.start();
				long end = System.currentTimeMillis() + 180000;
				while (!windowOpen()) {
					if (!thread.isAlive() || System.currentTimeMillis() > end) {
						throw new IllegalStateException("The workbench did not start", m_exit); //$NON-NLS-1$
					}
					Thread.sleep(200);
				}
			}
			return m_bundle.loadClass(klass.getName());
		} catch (Exception e) {
			throw new InitializationError(e);
		}
	}

	private static boolean windowOpen() throws Exception {
		BundleContext context = EclipseStarter.getSystemBundleContext();
		if (context == null) {
			return false;
		}
		for (Bundle bundle : context.getBundles()) {
			if (CorePlugin.PLUGIN_ID.equals(bundle.getSymbolicName()) && bundle.getState() == Bundle.ACTIVE) {
				// Reflection is needed because PlatformUI has to come from the bundle's class
				// loader, and classes from another loader would be different classes.
				Class<?> platform = bundle.loadClass("org.eclipse.ui.PlatformUI"); //$NON-NLS-1$
				if ((Boolean) platform.getMethod("isWorkbenchRunning").invoke(null)) { //$NON-NLS-1$
					Object workbench = platform.getMethod("getWorkbench").invoke(null); //$NON-NLS-1$
					if ((Integer) workbench.getClass().getMethod("getWorkbenchWindowCount").invoke(workbench) > 0) { //$NON-NLS-1$
						m_bundle = bundle;
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	protected Statement classBlock(RunNotifier notifier) {
		Statement block = super.classBlock(notifier);
		return new Statement() {
			@Override
			public void evaluate() throws Throwable {
				Throwable[] thrown = new Throwable[1];
				Class<?> platform = m_bundle.loadClass("org.eclipse.ui.PlatformUI"); //$NON-NLS-1$
				Object workbench = platform.getMethod("getWorkbench").invoke(null); //$NON-NLS-1$
				Object display = workbench.getClass().getMethod("getDisplay").invoke(workbench); //$NON-NLS-1$
				Method syncExec = display.getClass().getMethod("syncExec", Runnable.class); //$NON-NLS-1$
				try {
					// The runnable catches whatever the tests throw and hands it out through
					// thrown. The error is rethrown after syncExec returns, so JUnit sees the
					// test's own failure.
					syncExec.invoke(display, (Runnable) () -> {
						try {
							block.evaluate();
						} catch (Throwable t) {
							thrown[0] = t;
						}
					});
				} catch (InvocationTargetException e) {
					// syncExec failing by itself surfaces here with its real cause.
					throw e.getCause();
				}
				if (thrown[0] != null) {
					throw thrown[0];
				}
			}
		};
	}
}
