package com.lansatra.mc.core.idesupport;

public interface IFiletypeOpener {

	/**
	 * These ids and attribute names must match those used in the contributing plugin.xml files.
	 */
	static final String FILETYPE_OPENER_EXTENSION_POINT_ID = "com.lansatra.mc.core.filetypeopener"; //$NON-NLS-1$
	static final String FILETYPE_OPENER_EXTENSION_DESCRIPTION_ATTRIBUTE = "description"; //$NON-NLS-1$
	static final String FILETYPE_OPENER_EXTENSION_NAME_ATTRIBUTE = "name"; //$NON-NLS-1$
	static final String FILETYPE_OPENER_EXTENSION_CLASS_ATTRIBUTE = "class"; //$NON-NLS-1$
	/**
	 * "fileextension" is both the child element name and the attribute holding the extension
	 * itself.
	 */
	static final String FILETYPE_OPENER_EXTENSION_FILE_EXTENSION_ELEMENT = "fileextension"; //$NON-NLS-1$
	static final String FILETYPE_OPENER_EXTENSION_FILE_EXTENSION_ELEMENT_NAME = "name"; //$NON-NLS-1$
	static final String FILETYPE_OPENER_EXTENSION_FILE_EXTENSION_ELEMENT_FILE_EXTENSION = "fileextension"; //$NON-NLS-1$

	public String getName();

	public String getDescription();

	/**
	 * NOTE: These file extensions must be given including the dot, e.g. ".txt".
	 */
	public String[] getFileExtensions();

	/**
	 * Parallel to getFileExtensions: same length and order, one display name per extension.
	 */
	public String[] getFileExtensionsNames();

	public OpenHandler getCommand();
}
