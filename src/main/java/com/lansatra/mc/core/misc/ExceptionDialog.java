package com.lansatra.mc.core.misc;

import com.lansatra.mc.core.CorePlugin;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Shell;

/**
 * An error dialog for a {@link Throwable}: it shows the message, and the stack trace (with its
 * causes) one line per entry in the details area.
 */
public class ExceptionDialog extends org.eclipse.jface.dialogs.ErrorDialog {

	/**
	 * @param parentShell
	 *            the parent shell, may be <code>null</code>
	 * @param title
	 *            the title of the dialog
	 * @param message
	 *            the message, or <code>null</code> to show the message of the throwable
	 * @param t
	 *            the throwable
	 */
	public ExceptionDialog(Shell parentShell, String title, String message, Throwable t) {
		super(parentShell, title, message, createStatus(t), IStatus.ERROR);
	}

	/**
	 * Opens an exception dialog and waits until it is closed.
	 * 
	 * @param shell
	 *            the parent shell, may be <code>null</code>
	 * @param title
	 *            the title of the dialog
	 * @param message
	 *            the message, or <code>null</code> to show the message of the throwable
	 * @param t
	 *            the throwable
	 * @return the return code of the dialog
	 */
	public static int openExceptionDialog(Shell shell, String title, String message, Throwable t) {
		return new ExceptionDialog(shell, title, message, t).open();
	}

	private static IStatus createStatus(Throwable t) {
		StringWriter trace = new StringWriter();
		t.printStackTrace(new PrintWriter(trace));
		MultiStatus status = new MultiStatus(CorePlugin.PLUGIN_ID, IStatus.ERROR, t.toString(), t);
		for (String line : trace.toString().split("\\r?\\n")) { //$NON-NLS-1$
			status.add(new Status(IStatus.ERROR, CorePlugin.PLUGIN_ID, line.replace("\t", "    "))); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return status;
	}
}
