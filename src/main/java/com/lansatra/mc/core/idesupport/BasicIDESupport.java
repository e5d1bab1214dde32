/*
 * Implements IDE support directly on the local file system. It shows save dialogs, wraps paths in
 * MCFile, validates paths, and copies streams into files. The last save location is kept in the
 * plugin preference store, keyed by file extension. browseForSaveAsFile records the chosen path
 * through saveLastPath, and getValidDefaultFile reads it back through getLastPath to propose a
 * free file name in that directory. The class also holds an optional TrayManager.
 */
package com.lansatra.mc.core.idesupport;

import com.lansatra.mc.core.CorePlugin;
import com.lansatra.mc.core.MCFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPathEditorInput;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Basic implementation of {@link IIDESupport}.
 */
public class BasicIDESupport implements IIDESupport {
	/**
	 * Key prefix; getLastPathKey appends the dotted extension, so "txt" gives
	 * "ide.support.last.browse.file.txt".
	 */
	private static final String LAST_IDE_SUPPORT_PATH = "ide.support.last.browse.file"; //$NON-NLS-1$

	/**
	 * Stays null until setTrayManager is called.
	 */
	private TrayManager m_trayManager;

	public IPath browseForSaveAsFile(IWorkbenchWindow window, String dialogTitle, String suggestedName, 
			IPath suggestedPath, String fileExtension, ImageDescriptor fileExtensionImage,
			String fileExtensionName) {
		String safeFileExtension = getSafeFileExtensionWithDot(fileExtension);
		// The dialog is reopened after each already-exists message; the loop ends only on cancel
		// (null) or on a name that does not yet exist.
		while (true) {
			FileDialog dialog = new FileDialog(window.getShell(), SWT.SAVE);
			// The filter path is applied only when the suggested path exists on disk; otherwise
			// the dialog keeps its own default folder.
			if (suggestedPath != null && suggestedPath.toFile().exists()) {
				dialog.setFilterPath(suggestedPath.toFile().getPath());
			}
			dialog.setFilterExtensions(new String[] { "*" + safeFileExtension }); //$NON-NLS-1$
			dialog.setFileName(suggestedName);
			dialog.setText(dialogTitle);
			String file = dialog.open();
			if (file == null) {
				return null;
			}
			// The extension is appended when missing: "report" with extension "xml" becomes
			// "report.xml". With a null extension the suffix is empty and the name is kept.
			if (!file.endsWith(safeFileExtension)) {
				file += safeFileExtension;
			}
			File theFile = new File(file);
			if (!theFile.exists()) {
				Path newPath = new Path(theFile.getPath());
				saveLastPath(newPath);
				return newPath;
			}
			showAlreadyExists(window, theFile);
		}
	}

	@Override
	public MCFile browseForSaveAsFile(String title, String fileName, String filterPath, String extension) {
		// Uses the active workbench window and passes no icon or extension name; a null filterPath
		// means no suggested folder.
		IPath path = browseForSaveAsFile(CorePlugin.getDefault().getWorkbench().getActiveWorkbenchWindow(), title,
				fileName, filterPath == null ? null : new Path(filterPath), extension, null, null);
		return path == null ? null : new MCFile(path.toFile());
	}

	@Override
	public MCFile createDefaultFileResource(String path) {
		return new MCFile(new File(path));
	}

	@Override
	public MCFile createFileResource(String path) {
		File file = new File(path);
		if (file.isDirectory()) {
			throw new IllegalArgumentException(path + " is a folder"); //$NON-NLS-1$
		}
		return new MCFile(file);
	}

	@Override
	public File resolveFileSystemPath(String path) throws FileNotFoundException {
		File file = new File(path);
		if (!file.exists()) {
			throw new FileNotFoundException(path);
		}
		return file;
	}

	@Override
	public String getIdentity() {
		return "IDESupportBasic"; //$NON-NLS-1$
	}

	@Override
	public IStatus validateFileResourcePath(String filePath) {
		File file = new File(filePath);
		// The folder check comes before the existence check, so an existing directory reports
		// FILE_PATH_IS_A_FOLDER rather than FILE_EXISTS_STATUS.
		if (file.isDirectory()) {
			return FILE_PATH_IS_A_FOLDER;
		}
		return file.exists() ? FILE_EXISTS_STATUS : Status.OK_STATUS;
	}

	private void showAlreadyExists(IWorkbenchWindow window, File theFile) {
		MessageBox messageBox = new MessageBox(window.getShell(), SWT.OK);
		messageBox.setText(Messages.BasicIDESupport_FILE_ALREADY_EXIST_TITLE);
		messageBox.setMessage(Messages.BasicIDESupport_FILE_ALREADY_MESSAGE_TEXT + '\n' + theFile.getAbsolutePath());
		messageBox.open();
	}

	public File getFileFromEditorInput(IEditorInput input) {
		if (input instanceof IPathEditorInput) {
			return ((IPathEditorInput) input).getPath().toFile();
		} else {
			return null;
		}
	}

	public void checkIfWorkspaceIsInUse() throws IOException {
		// Nothing to check
	}

	public IPath writeToFile(IWorkbenchWindow window, IPath path, InputStream in, IProgressMonitor monitor) throws IOException {
		File file = path.toFile();
		// An existing target is never overwritten; the data goes to a new uniquely named file in
		// the same folder, and the returned path tells the caller where it actually went.
		if (file.exists()) {
			IPath noExtension = path.removeFileExtension();
			File parent = file.getParentFile();
			String prefix = noExtension.lastSegment();
			assert prefix != null;
			// This fallback applies when assertions are disabled and the path has no last segment.
			if (prefix == null) {
				prefix = "new"; //$NON-NLS-1$
			}
			// File.createTempFile rejects prefixes shorter than three characters, so "ab.txt" uses
			// the prefix "new_ab" and yields a name like "new_ab" plus random digits plus ".txt".
			if (prefix.length() < 3) {
				prefix = "new_" + prefix; //$NON-NLS-1$
			}
			if (parent != null) {
				file = File.createTempFile(prefix, getSafeFileExtensionWithDot(path.getFileExtension()), parent);
			} else {
				file = File.createTempFile(prefix, getSafeFileExtensionWithDot(path.getFileExtension()));
			}
			path = new Path(file.toString());
		}
		transfer(path, in, monitor);
		return path;
	}

	public static void transfer(IPath path, InputStream in, IProgressMonitor monitor) throws IOException {
		transfer(path, in, monitor, false);
	}

	/**
	 * As {@link #transfer(IPath, InputStream, IProgressMonitor)}, appending to the file if
	 * <code>append</code> is set.
	 */
	public static void transfer(IPath path, InputStream in, IProgressMonitor monitor, boolean append) throws IOException {
		FileOutputStream out = null;
		try {
			// With append false an existing file is truncated before writing.
			out = new FileOutputStream(path.toFile(), append);
			byte[] buf = new byte[1024 * 1024];
			int len;
			// The copy runs until read returns zero or less, and the monitor advances by the
			// number of bytes in each chunk, using a 1 MiB buffer.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
				monitor.worked(len);
			}
		} finally {
			// The input stream is closed here even on failure, so callers hand over ownership of
			// it.
			in.close();
			if (out != null) {
				out.close();
			}
		}
	}

	/**
	 * "txt" gives ".txt"; null gives an empty suffix.
	 */
	public static String getSafeFileExtensionWithDot(String fileExtension) {
		if (fileExtension == null) {
			return ""; //$NON-NLS-1$
		} else {
			return "." + fileExtension; //$NON-NLS-1$
		}
	}

	public String getLastPathKey(String fileExtension) {
		return LAST_IDE_SUPPORT_PATH + getSafeFileExtensionWithDot(fileExtension);
	}

	public IPath getLastPath(String fileExtension) {
		String s = CorePlugin.getDefault().getPreferenceStore().getString(getLastPathKey(fileExtension));
		if (s != null && s.length() > 0) {
			return new Path(s);
		}
		return null;
	}

	public void saveLastPath(IPath path) {
		if (path != null) {
			// The path is stored under its own extension's key, so each file type remembers its
			// last folder separately.
			CorePlugin.getDefault().getPreferenceStore().putValue(getLastPathKey(path.getFileExtension()), path.toOSString());
		}
	}
	
	/**
	 * The method first tries the folder of the last saved file of this extension, then the user's
	 * home folder. createTempFile picks a name that does not exist yet and the file is deleted at
	 * once, so only the free name is returned. It returns null if both attempts throw.
	 */
	public IPath getValidDefaultFile(String defaultPrefix, String fileExtension) {
		IPath lastPath = getLastPath(fileExtension);
		if (lastPath != null) {
			File directory = new File(lastPath.toOSString()).getParentFile();
			if (directory != null && directory.exists()) {
				try {
					File file = File.createTempFile(defaultPrefix, getSafeFileExtensionWithDot(fileExtension), directory);
					file.delete();
					return new Path(file.getAbsolutePath());
				} catch (IOException e) {
				}
			}
		}
		try {
			// If "user.home" is unset, ".\\" is used as the folder.
			File file = File.createTempFile(defaultPrefix, getSafeFileExtensionWithDot(fileExtension), new File(System.getProperty("user.home", ".\\"))); //$NON-NLS-1$ //$NON-NLS-2$
			file.delete();
			return new Path(file.getAbsolutePath());
		} catch (IOException e) {
			return null;
		}
	}

	public boolean supportsLoggerConfiguration() {
		return false;
	}

	/**
	 * Returns the tray manager.
	 * 
	 * @return tray manager instance, or <code>null</code> if none has been set
	 */
	public TrayManager getTrayManager() {
		return m_trayManager;
	}

	/**
	 * Sets the tray manager.
	 * 
	 * @param trayManagerValue the tray manager instance to use
	 */
	public void setTrayManager(TrayManager trayManagerValue) {
		m_trayManager = trayManagerValue;
	}
}
