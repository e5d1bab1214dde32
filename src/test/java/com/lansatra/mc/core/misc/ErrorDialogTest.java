package com.lansatra.mc.core.misc;

import static org.junit.Assert.assertEquals;

import com.lansatra.mc.core.InHost;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Error, warning and exception dialogs queued from any thread open on the UI thread.
 */
@RunWith(InHost.class)
public class ErrorDialogTest {
	private final List<String> m_closed = new ArrayList<>();

	/**
	 * Closes the dialog with the given title as soon as it is open, from within its modal loop.
	 */
	private void closeWhenOpen(Display display, String title) {
		display.timerExec(50, () -> {
			for (Shell shell : display.getShells()) {
				if (title.equals(shell.getText()) && shell.isVisible()) {
					m_closed.add(title);
					shell.close();
					return;
				}
			}
			closeWhenOpen(display, title);
		});
	}

	private void waitUntilClosed(Display display, int count) {
		long end = System.currentTimeMillis() + 10000;
		while (m_closed.size() < count && System.currentTimeMillis() < end) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}

	@Test
	public void showsAndClosesErrorWarningAndExceptionDialogs() throws Exception {
		Display display = Display.getCurrent();
		closeWhenOpen(display, "Error"); //$NON-NLS-1$
		ErrorDialog.showErrorDialogAsync(display, "Error", "Something failed"); //$NON-NLS-1$ //$NON-NLS-2$
		waitUntilClosed(display, 1);
		closeWhenOpen(display, "Warning"); //$NON-NLS-1$
		Thread thread = new Thread(() -> ErrorDialog.showWarningDialogAsync(display, "Warning", "Careful")); //$NON-NLS-1$ //$NON-NLS-2$
		thread.start();
		thread.join();
		waitUntilClosed(display, 2);
		closeWhenOpen(display, "Exception"); //$NON-NLS-1$
		ErrorDialog.showExceptionDialogAsync(display, "Exception", new IllegalStateException()); //$NON-NLS-1$
		waitUntilClosed(display, 3);
		assertEquals(List.of("Error", "Warning", "Exception"), m_closed); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
