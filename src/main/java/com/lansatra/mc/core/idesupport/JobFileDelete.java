package com.lansatra.mc.core.idesupport;

import com.lansatra.mc.core.CorePlugin;
import com.lansatra.mc.core.MCFile;

import java.util.logging.Level;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.osgi.util.NLS;

/**
 * Asynchronous file delete job.
 * 
 */
final class JobFileDelete extends Job {
	private final MCFile file;

	/**
	 * Creates a new asynchronous file delete job.
	 * 
	 * @param jobName
	 *            the name of the delete job.
	 * @param file
	 *            the file to delete.
	 */
	public JobFileDelete(String jobName, MCFile file) {
		super(jobName);
		this.file = file;
	}

	/**
	 * Failures of any kind are logged and also returned as an ERROR status with the cause
	 * attached. Only a normal return yields OK.
	 */
	protected IStatus run(IProgressMonitor monitor) {
		try {
			file.delete(monitor);
		} catch (Exception e) {
			CorePlugin.getDefault().getLogger().log(Level.SEVERE,
					"Could not delete the specified file!", e);
			return new Status(
					Status.ERROR,
					"com.lansatra.mc.core",
					NLS.bind(Messages.JobFileDelete_ERROR_FILE_DELETE_FAILED,
							file.toString()), e);
		}
		// Reached only when the delete returned without throwing.
		return new Status(
				Status.OK,
				"com.lansatra.mc.core",
				NLS.bind(
						Messages.JobFileDelete_MESSAGE_FILE_DELETE_SUCCESSFUL,
						file.toString()));
	}
}
