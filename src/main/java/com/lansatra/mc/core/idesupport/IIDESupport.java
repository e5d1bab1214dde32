package com.lansatra.mc.core.idesupport;

import com.lansatra.mc.core.MCFile;

import java.io.File;
import java.io.FileNotFoundException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * This interface provides ways to communicate with an Integrated Development Environment (IDE)
 * while not introducing a dependency to any IDE specific code in core common code.
 * 
 * It also contains {@linkplain IStatus status} constants used to check for file write errors.
 */
public interface IIDESupport {

	/**
	 * Used to indicate that a file with the selected name already exists
	 */
	public static final IStatus FILE_EXISTS_STATUS = new Status(IStatus.WARNING,
			"com.lansatra.mc.core", Messages.IIDE_SUPPORT_FILE_EXISTS); //$NON-NLS-1$

	/**
	 * Used to indicate that the user selected a folder instead of a file.
	 */
	public static final IStatus FILE_PATH_IS_A_FOLDER = new Status(IStatus.ERROR,
			"com.lansatra.mc.core", Messages.IIDE_SUPPORT_FILE_PATH_IS_A_FOLDER); //$NON-NLS-1$

	/**
	 * Opens a save file dialog.
	 * 
	 * @param title The title of the dialog
	 * @param fileName The name of the suggested file name
	 * @param filterPath The initial path specified
	 * @param extension the file extension filter
	 * 
	 * @return An {@code MCFile} object representing the selected file or {@code null} if the
	 *         operation was cancelled.
	 */
	MCFile browseForSaveAsFile(String title, String fileName, String filterPath, String extension);

	/**
	 * Wraps the file with an abstract file object that can be exposed to the IDE logic.
	 * 
	 * If the provided path cannot be represented in the current IDE, try to find a valid substitute.
	 * 
	 * @param path the {@code String} representing the geographical path on the underlying file
	 *            system.
	 * @return A {@code File} alias that can be used to get handles to real files via the
	 *         <code>getFile()</code> call.
	 */
	MCFile createDefaultFileResource(String path);
	
	/**
	 * Wraps the file with an abstract file object that can be exposed to the IDE logic.
	 * 
	 * If the provided path cannot be represented in the current IDE, throw an {@link IllegalArgumentException}.
	 * 
	 * @param path the {@code String} representing the geographical path
	 * The path points to a file (not a directory)
	 * The path is unique in the IDE context (we are only interested in the first match). 
	 * @return A {@code MCFile} object that can be persisted by the JMC logic and saved into the IDE resources.
	 */
	MCFile createFileResource(String path);

	/**
	 * Try to resolve the provided abstract path to a real file in the underlying file system.
	 * 
	 * @param path
	 *            {@code String} representing an abstract (possibly IDE) path to the file
	 * @return A {@code File} object representing the file.
	 * @throws FileNotFoundException
	 */
	File resolveFileSystemPath(String path) throws FileNotFoundException;

	/**
	 * Return an IDE-specific identity of the Support. 
	 * 
	 * This must be unique - so that IDESupportToolkit can differentiate between them 
	 * and make sure that it is finding the correct one.
	 * 
	 * E.g. an Eclipse RCP would return something like "IDESupportEclipse". 
	 * 
	 * @return unique IDE support identity string
	 */
	String getIdentity();

	/**
	 * Checks if a path is suitable to use as a file resource path. 
	 * This depends on concrete IDE.
	 * 
	 * @param filePath The filePath to validate
	 * @return The status object describing the result of the validation.
	 */
	IStatus validateFileResourcePath(String filePath);

}
