package com.lansatra.mc.core;

import com.lansatra.mc.core.idesupport.BasicIDESupport;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;

/**
 * A handle to a file in the file system, as handed out by the IDE support.
 */
public class MCFile {
	private final File m_file;

	/**
	 * Creates a handle to a file.
	 * 
	 * @param file
	 *            the file in the file system
	 */
	public MCFile(File file) {
		m_file = file;
	}

	/**
	 * @return the file in the file system this handle refers to
	 */
	public File getFile() {
		return m_file;
	}

	/**
	 * Appends the stream to the file, creating it if it does not exist. The stream is closed, and
	 * each chunk's byte count is reported to the monitor as work done.
	 * 
	 * @param in
	 *            the data to append
	 * @param monitor
	 *            the progress monitor
	 * @throws IOException
	 *             if the file could not be written
	 */
	public void appendStream(InputStream in, IProgressMonitor monitor) throws IOException {
		BasicIDESupport.transfer(new Path(m_file.getPath()), in, monitor, true);
	}

	/**
	 * Writes the stream to the file, or to a new uniquely named file beside it if the file
	 * already exists. The stream is closed.
	 * 
	 * @param in
	 *            the data to write
	 * @param monitor
	 *            the progress monitor
	 * @return the file actually written
	 * @throws IOException
	 *             if the file could not be written
	 */
	public MCFile writeStreamToUnique(InputStream in, IProgressMonitor monitor) throws IOException {
		return new MCFile(new BasicIDESupport().writeToFile(null, new Path(m_file.getPath()), in, monitor).toFile());
	}

	/**
	 * Deletes the file.
	 * 
	 * @param monitor
	 *            the progress monitor
	 * @throws IOException
	 *             if the file could not be deleted
	 */
	public void delete(IProgressMonitor monitor) throws IOException {
		if (!m_file.delete()) {
			throw new IOException("Could not delete " + m_file); //$NON-NLS-1$
		}
		monitor.worked(1);
	}

	@Override
	public String toString() {
		return m_file.getPath();
	}
}
