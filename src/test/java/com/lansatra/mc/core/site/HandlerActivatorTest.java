/*
 * Tests a SectionSite attached to a view's site. A handler registered through a HandlerActivator
 * runs its command only while the site is active, and the command gets back its own workbench
 * handler after deactivation. Registering a handler for a command id that does not exist is
 * expected to write exactly one log message naming that id, which is caught by a temporary handler
 * on the plugin logger. A second test checks that a site which is never activated leaves the
 * view's selection provider alone.
 */
package com.lansatra.mc.core.site;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lansatra.mc.core.CorePlugin;
import com.lansatra.mc.core.InHost;
import com.lansatra.mc.core.ui.SelectionProvider;
import com.lansatra.mc.core.views.ViewerPart;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.IHandler;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Handlers activated through a section site reach their command while the site is active, and
 * leave the command's own handler alone.
 */
@RunWith(InHost.class)
public class HandlerActivatorTest {
	private static final String SELECT_ALL = "org.eclipse.ui.edit.selectAll"; //$NON-NLS-1$

	@Test
	public void handlerRunsWhileSiteIsActiveAndUndefinedCommandIsReported() throws Exception {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		IViewPart view = page.showView(IPageLayout.ID_PROP_SHEET);
		// Records each message the plugin logger publishes during the test.
		final List<String> log = new ArrayList<String>();
		Handler logHandler = new Handler() {
			@Override
			public void publish(LogRecord record) {
				log.add(record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		};
		CorePlugin.getDefault().getLogger().addHandler(logHandler);
		// The site gets the properties view's site as its parent; the null argument is passed as
		// it stands.
		SectionSite site = new SectionSite("test.site", view.getSite(), null); //$NON-NLS-1$
		try {
			Command command = site.getCommandService().getCommand(SELECT_ALL);
			// Kept so the test can check that this same handler is back after deactivation.
			IHandler workbenchHandler = command.getHandler();
			// A one-element array lets the anonymous handler count runs from inside its method.
			final int[] runs = new int[1];
			site.registerActivator(new HandlerActivator(SELECT_ALL, new AbstractHandler() {
				public Object execute(ExecutionEvent event) {
					runs[0]++;
					return null;
				}
			}));
			site.registerActivator(new HandlerActivator("com.lansatra.mc.core.tests.undefined", new AbstractHandler() { //$NON-NLS-1$
				public Object execute(ExecutionEvent event) {
					return null;
				}
			}));
			// Activation is what installs the site's handlers, so the command is only executed
			// after this call.
			site.activate();
			site.getHandlerService().executeCommand(SELECT_ALL, null);
			assertEquals(1, runs[0]);
			// The undefined command must produce one log entry naming its id, with no other
			// message logged.
			assertTrue(log.toString(), log.size() == 1 && log.get(0).contains("com.lansatra.mc.core.tests.undefined")); //$NON-NLS-1$
			site.deactivate();
			// Deactivation must restore the command's original handler, not just remove the test's
			// own.
			assertSame(workbenchHandler, command.getHandler());
		} finally {
			// Cleanup runs in reverse order of setup, so the logger handler and the view do not
			// leak into later tests.
			site.dispose();
			CorePlugin.getDefault().getLogger().removeHandler(logHandler);
			page.hideView(view);
		}
	}

	@Test
	public void aSiteThatIsNotActiveLeavesThePartTheSelectionProviderOfTheActiveOne() throws Exception {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		ViewerPart view = (ViewerPart) page.showView("com.lansatra.mc.core.tests.FieldTableView"); //$NON-NLS-1$
		SectionSite other = new SectionSite("test.other", view.getSite(), null); //$NON-NLS-1$
		try {
			// The view's own viewer is its site's selection provider before, during and after the
			// other site's life.
			assertSame(view.getViewer(), view.getSite().getSelectionProvider());
			other.setSelectionProvider(new SelectionProvider());
			assertSame(view.getViewer(), view.getSite().getSelectionProvider());
			other.dispose();
			assertSame(view.getViewer(), view.getSite().getSelectionProvider());
		} finally {
			page.hideView(view);
		}
	}
}
