/*
 * Runs the workbench on a new display, gathering the activity flags from the launch arguments
 * first and enabling them while the workbench initializes, with the standard perspective opened
 * first. The workbench's return code chooses between restart and normal exit, and stop closes a
 * running workbench on its own display thread.
 */
package com.lansatra.mc.core;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;

import com.lansatra.mc.core.idesupport.StandardPerspective;

/**
 * The application that opens the workbench window. The command line flags <code>-designer</code>
 * and <code>-l10n</code> enable the activities of {@link MCActivity}.
 */
public class Application implements IApplication {

	@Override
	public Object start(IApplicationContext context) throws Exception {
		Display display = PlatformUI.createDisplay();
		try {
			// Runs before the workbench starts, so the flags are gathered ahead of initialize.
			ActivitiesToolkit.collectActivitiesArguments(context);
			int code = PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {
				@Override
				public void initialize(IWorkbenchConfigurer configurer) {
					super.initialize(configurer);
					ActivitiesToolkit.enableActivities(configurer);
				}

				@Override
				public String getInitialWindowPerspectiveId() {
					return StandardPerspective.ID;
				}
			});
			// Any code other than RETURN_RESTART, including a normal close, ends as EXIT_OK.
			return code == PlatformUI.RETURN_RESTART ? EXIT_RESTART : EXIT_OK;
		} finally {
			// Disposed on every path, also when the workbench throws.
			display.dispose();
		}
	}

	@Override
	public void stop() {
		// Nothing to close if the workbench never started or has already ended.
		if (PlatformUI.isWorkbenchRunning()) {
			Display display = PlatformUI.getWorkbench().getDisplay();
			// Workbench calls belong on the UI thread; syncExec blocks until the close has run
			// there.
			display.syncExec(() -> PlatformUI.getWorkbench().close());
		}
	}
}
