package com.lansatra.mc.core.idesupport;

import com.lansatra.mc.core.CorePlugin;
import com.lansatra.mc.core.MCFile;

import java.io.InputStream;
import java.util.logging.Level;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.osgi.util.NLS;

/**
 * Asynchronous file append job.
 * 
 */
final class JobFileAppend extends Job {
	private final MCFile file;
	/**
	 * Handed to the append only when the job runs. This class never closes it.
	 */
	private final InputStream stream;

	/**
	 * Creates a new asynchronous file append job.
	 * 
	 * @param jobName
	 *            the name of the append job.
	 * @param file
	 *            the file to append to.
	 * @param stream
	 *            the data to append.
	 */
	public JobFileAppend(String jobName, MCFile file, InputStream stream) {
		super(jobName);
		this.file = file;
		this.stream = stream;
	}

	/**
	 * Any exception from the append, runtime ones included, is logged at SEVERE and ends the job
	 * with an ERROR status carrying the cause. Only a normal return yields OK.
	 */
	protected IStatus run(IProgressMonitor monitor) {
		try {
			file.appendStream(stream, monitor);
		} catch (Exception e) {
			CorePlugin.getDefault().getLogger().log(Level.SEVERE,
					"Could not append to the specified file!", e);
			return new Status(
					Status.ERROR,
					"com.lansatra.mc.core",
					NLS.bind(Messages.JobFileAppend_ERROR_FILE_APPEND_FAILED,
							file.toString()), e);
		}
		return new Status(
				Status.OK,
				"com.lansatra.mc.core",
				NLS.bind(Messages.JobFileAppend_MESSAGE_FILE_APPEND_SUCCESS,
						file.toString()));
	}
}
