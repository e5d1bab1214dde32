package com.lansatra.mc.core.misc;

import com.lansatra.mc.core.CorePlugin;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Error dialog for displaying errors and exceptions in a consistent way. Main
 * feature is the possibility of showing the dialogs asynchronously from other
 * threads.
 */
public class ErrorDialog {

	/**
	 * There should be no reason to instantiate this dialog.
	 */
	private ErrorDialog() {

	}

	/**
	 * Show an error dialog. This should probably never be used, prefer
	 * asynchronous versions.
	 * 
	 * @param shell
	 *            the shell
	 * @param title
	 *            the title of the dialog
	 * @param message
	 *            the message displayed in the dialog
	 */
	public static void showError(Shell shell, String title, String message) {
		// Blocks until the dialog is closed and must run on the SWT UI thread.
		MessageDialog.openError(shell, title, message);
	}

	/**
	 * Show an exception dialog. This should probably never be used, prefer
	 * asynchronous versions.
	 * 
	 * @param shell
	 *            the shell
	 * @param title
	 *            the title of the dialog
	 * @param t
	 *            the Throwable in question
	 */
	public static void showException(Shell shell, String title, Throwable t) {
		// Throwable.getMessage() may return null, and it is passed on unchanged as the message.
		ExceptionDialog.openExceptionDialog(shell, title, t.getMessage(), t);
	}

	/**
	 * Show an exception dialog. This should probably never be used, prefer
	 * asynchronous versions.
	 * 
	 * @param shell
	 *            the shell
	 * @param title
	 *            the title of the dialog
	 * @param message
	 *            the message that should be displayed in the dialog
	 * @param t
	 *            the Throwable in question
	 */
	public static void showException(Shell shell, String title, String message, Throwable t) {
		ExceptionDialog.openExceptionDialog(shell, title, message, t);
	}

	/**
	 * Show an exception dialog asynchronously.
	 * 
	 * @param display
	 *            the SWT display
	 * @param title
	 *            the title of the dialog
	 * @param message
	 *            the message that should be displayed in the dialog
	 * @param t
	 *            the Throwable in question
	 */
	public static synchronized void showExceptionDialogAsync(final Display display, final String title, final String message, final Throwable t) {
		// asyncExec queues the runnable for the display's UI thread and returns at once, so this
		// is callable from any thread. The lock only serializes the queuing; the dialog opens
		// later, outside it.
		display.asyncExec(new Runnable() {
			public void run() {
				// The active shell is looked up when the runnable runs, not when it is queued, and
				// it is null if no shell of this display is active.
				showException(display.getActiveShell(), title, message, t);
			}
		});
	}

	/**
	 * Show an exception dialog asynchronously.
	 * 
	 * @param display
	 *            the SWT display
	 * @param title
	 *            the title of the dialog
	 * @param t
	 *            the Throwable in question
	 */
	public static synchronized void showExceptionDialogAsync(Display display, final String title, final Throwable t) {
		showExceptionDialogAsync(display, title, t.getMessage(), t);
	}

	/**
	 * Show an exception dialog asynchronously.
	 * 
	 * @param title
	 *            the title of the dialog
	 * @param t
	 *            the Throwable in question
	 */
	public static synchronized void showExceptionDialogAsync(String title, final Throwable t) {
		// Requires an active workbench window at call time. The chain of calls has no null checks
		// and resolves the display on the calling thread.
		showExceptionDialogAsync(CorePlugin.getDefault().getWorkbench().getActiveWorkbenchWindow().getShell().getDisplay(),
				title,
				t.getMessage(),
				t);
	}

	/**
	 * Show an exception dialog asynchronously.
	 * 
	 * @param title
	 *            the title of the dialog
	 * @param message
	 *            the message that should be displayed in the dialog
	 * @param t
	 *            the Throwable in question
	 */
	public static synchronized void showExceptionDialogAsync(String title, String message, final Throwable t) {
		showExceptionDialogAsync(CorePlugin.getDefault()
				.getWorkbench()
				.getActiveWorkbenchWindow()
				.getShell()
				.getDisplay(),
				title,
				message,
				t);
	}

	/**
	 * Show an error dialog asynchronously.
	 * 
	 * @param display the SWT display
	 * @param title the title of the dialog
	 * @param message the message that should be displayed in the dialog
	 */
	public static synchronized void showErrorDialogAsync(final Display display, final String title, final String message) {
		display.asyncExec(new Runnable() {
			public void run() {
				showError(display.getActiveShell(), title, message);
			}
		});
	}

	/**
	 * Show a warning dialog asynchronously.
	 * 
	 * @param display the SWT display
	 * @param title the title of the dialog
	 * @param message the message that should be displayed in the dialog
	 */
	public static synchronized void showWarningDialogAsync(final Display display, final String title, final String message) {
		display.asyncExec(new Runnable() {
			public void run() {
				// Same deferred pattern as above, but for a warning dialog.
				MessageDialog.openWarning(display.getActiveShell(), title, message);
			}
		});
	}
}
