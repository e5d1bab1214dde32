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
 * Asynchronous file write job that will write to a unique file (if needed).
 * 
 */
final class JobFileWriteUnique extends Job {
	private final MCFile file;
	/**
	 * Handed to the write only when the job runs. This class never closes it.
	 */
	private final InputStream stream;

	/**
	 * Creates a new asynchronous file write job that will write to a unique
	 * file (if needed).
	 * 
	 * @param jobName
	 *            the name of the write job.
	 * @param file
	 *            the file to write to.
	 * @param stream
	 *            the data to write.
	 */
	public JobFileWriteUnique(String jobName, MCFile file, InputStream stream) {
		super(jobName);
		this.file = file;
		this.stream = stream;
	}

	/**
	 * Any exception, runtime ones included, is logged at SEVERE and becomes an ERROR status
	 * carrying the cause. Only a normal return from the unique write yields OK.
	 */
	protected IStatus run(IProgressMonitor monitor) {
		try {
			file.writeStreamToUnique(stream, monitor);
		} catch (Exception e) {
			CorePlugin.getDefault().getLogger().log(Level.SEVERE,
					"Could not write the specified file!", e);
			return new Status(
					Status.ERROR,
					"com.lansatra.mc.core",
					NLS.bind(Messages.JobFileWrite_ERROR_FILE_WRITE_FAILED,
							file.toString()), e);
		}
		return new Status(
				Status.OK,
				"com.lansatra.mc.core",
				NLS.bind(Messages.JobFileWrite_MESSAGE_FILE_WRITE_SUCCESS,
						file.toString()));
	}
}
