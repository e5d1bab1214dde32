/*
 * Collects file type openers contributed to the filetype opener extension point and matches file
 * names against their extensions. Each call to getFiletypeOpeners reads the registry again and
 * builds one opener per configuration element. Elements with missing attributes, a bad class or no
 * file extension children are logged and dropped, and the rest are sorted by name. getFileOpener
 * walks that list and returns the handler of the first opener whose extension ends the file name.
 * Nothing is cached, so each lookup creates the handler objects afresh.
 */
package com.lansatra.mc.core.idesupport;

import com.lansatra.mc.core.CorePlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class FiletypeManager {

	/**
	 * Holds the values read from one configuration element, storing the arrays exactly as passed.
	 * The asserts run only when assertions are enabled.
	 */
	private class FiletypeOpener implements IFiletypeOpener {

		private final String m_name;
		private final String m_description;
		private final String[] m_fileExtensions;
		private final OpenHandler m_opener;
		private final String[] m_fileExtensionNames;

		public FiletypeOpener(String name, String description, String[] fileExtensions, String[] fileExtensionNames, OpenHandler opener) {
			m_name = name;
			m_description = description;
			m_fileExtensions = fileExtensions;
			m_opener = opener;
			m_fileExtensionNames = fileExtensionNames;
			assert (m_opener != null);
			assert (m_name != null);
			assert (m_description != null);
			assert (m_fileExtensions != null);
			assert (m_fileExtensionNames != null);
		}

		public String getDescription() {
			return m_description;
		}

		public String[] getFileExtensions() {
			return m_fileExtensions;
		}

		public String getName() {
			return m_name;
		}

		public OpenHandler getCommand() {
			return m_opener;
		}

		public String[] getFileExtensionsNames() {
			return m_fileExtensionNames;
		}
	}

	/**
	 * The match is a plain suffix test, for example "trace.log" against ".log". Openers are in
	 * name order, so when two openers claim the same extension the first by name wins. Returns
	 * null when nothing matches.
	 */
	public OpenHandler getFileOpener(String fileName) {
		IFiletypeOpener[] openers = getFiletypeOpeners();
		for (int n = 0; n < openers.length; n++) {
			String[] fileExtensions = openers[n].getFileExtensions();
			for (int m = 0; m < fileExtensions.length; m++) {
				if (fileName.endsWith(fileExtensions[m])) {
					return openers[n].getCommand();
				}
			}
		}
		return null;
	}

	public IFiletypeOpener[] getFiletypeOpeners() {
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint exPoint = registry.getExtensionPoint(IFiletypeOpener.FILETYPE_OPENER_EXTENSION_POINT_ID);
		// Without the extension point, callers get an empty array instead of null.
		if (exPoint != null) {
			return getExtenders(exPoint);
		} else {
			return new IFiletypeOpener[0];
		}
	}

	private IFiletypeOpener[] getExtenders(IExtensionPoint exPoint) {
		List<IFiletypeOpener> openers = buildOpenerList(exPoint);
		sortOpeners(openers);
		return openers.toArray(new IFiletypeOpener[openers.size()]);
	}

	private List<IFiletypeOpener> buildOpenerList(IExtensionPoint exPoint) {
		List<IFiletypeOpener> openers = new ArrayList<IFiletypeOpener>();
		IExtension[] ext = exPoint.getExtensions();
		for (int i = 0; i < ext.length; i++) {
			IConfigurationElement[] element = ext[i].getConfigurationElements();
			for (int j = 0; j < element.length; j++) {
				IFiletypeOpener opener = createOpener(element[j]);
				// Null marks an element that failed validation and was already logged; it is
				// skipped so the other contributions still load.
				if (opener != null) {
					openers.add(opener);
				}
			}
		}
		return openers;
	}

	private void sortOpeners(List<IFiletypeOpener> openers) {
		Collections.sort(openers, new Comparator<IFiletypeOpener>() {
			public int compare(IFiletypeOpener f1, IFiletypeOpener f2) {
				// String.compareTo is case-sensitive, so "Zeta" sorts before "alpha".
				return f1.getName().compareTo(f2.getName());
			}
		});
	}

	private IFiletypeOpener createOpener(IConfigurationElement element) {
		// Reads name, description, class, extensions and extension names in that order, and the
		// first failure stops the rest. Any exception, including one from creating the class, is
		// logged as SEVERE and turned into null.
		try {
			String name = getName(element);
			String description = getDescription(element);
			OpenHandler opener = getOpenerCommand(element);
			String[] fileTypes = getFileExtensions(element, name);
			String[] fileExtensionNames = getFileExtensionNames(element, name);
			return new FiletypeOpener(name, description, fileTypes, fileExtensionNames, opener);
		} catch (Exception e) {
			CorePlugin.getDefault().getLogger().log(Level.SEVERE, e.getMessage(), e);
			return null;
		}
	}

	private String getDescription(IConfigurationElement element) throws Exception {
		String description = element.getAttribute(IFiletypeOpener.FILETYPE_OPENER_EXTENSION_DESCRIPTION_ATTRIBUTE);
		if (description == null) {
			throw new Exception(
					"Could not find required " + IFiletypeOpener.FILETYPE_OPENER_EXTENSION_DESCRIPTION_ATTRIBUTE + " attribute for extension point " + IFiletypeOpener.FILETYPE_OPENER_EXTENSION_POINT_ID); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			return description;
		}
	}

	private String getName(IConfigurationElement element) throws Exception {
		String name = element.getAttribute(IFiletypeOpener.FILETYPE_OPENER_EXTENSION_NAME_ATTRIBUTE);
		if (name == null) {
			throw new Exception(
					"Could not find required " + IFiletypeOpener.FILETYPE_OPENER_EXTENSION_NAME_ATTRIBUTE + " attribute for extension point " + IFiletypeOpener.FILETYPE_OPENER_EXTENSION_POINT_ID); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			return name;
		}
	}

	private OpenHandler getOpenerCommand(IConfigurationElement element) throws Exception {
		String className = element.getAttribute(IFiletypeOpener.FILETYPE_OPENER_EXTENSION_CLASS_ATTRIBUTE);
		if (className == null) {
			throw new Exception(
					"Could not find required " + IFiletypeOpener.FILETYPE_OPENER_EXTENSION_CLASS_ATTRIBUTE + " attribute for extension point " + IFiletypeOpener.FILETYPE_OPENER_EXTENSION_POINT_ID); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			// Instantiates the class named in the "class" attribute; anything that is not an
			// OpenHandler is rejected.
			Object opener = element.createExecutableExtension(IFiletypeOpener.FILETYPE_OPENER_EXTENSION_CLASS_ATTRIBUTE);
			if (opener instanceof OpenHandler) {
				return (OpenHandler) opener;
			} else {
				throw new Exception("Class must implement  " + OpenHandler.class.getName() + " in extension point " + IFiletypeOpener.FILETYPE_OPENER_EXTENSION_POINT_ID); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}

	private String[] getFileExtensions(IConfigurationElement element, String name) throws Exception {
		// Every "fileextension" child must carry a "fileextension" attribute; one missing value
		// rejects the whole element, not just that child.
		IConfigurationElement[] elements = element.getChildren(IFiletypeOpener.FILETYPE_OPENER_EXTENSION_FILE_EXTENSION_ELEMENT);
		if (element == null || elements.length == 0) {
			throw new Exception("No file extension for type " + name + "in extension point " + IFiletypeOpener.FILETYPE_OPENER_EXTENSION_POINT_ID); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			ArrayList<String> fileExtensions = new ArrayList<String>();
			for (int n = 0; n < elements.length; n++) {
				String fileExtension = elements[n].getAttribute(IFiletypeOpener.FILETYPE_OPENER_EXTENSION_FILE_EXTENSION_ELEMENT_FILE_EXTENSION);
				if (fileExtension == null) {
					throw new Exception("Error when getting file extension for type " + name + "in extension point " + IFiletypeOpener.FILETYPE_OPENER_EXTENSION_POINT_ID); //$NON-NLS-1$ //$NON-NLS-2$
				} else {
					fileExtensions.add(fileExtension);
				}
			}
			return fileExtensions.toArray(new String[fileExtensions.size()]);
		}
	}

	private String[] getFileExtensionNames(IConfigurationElement element, String name) throws Exception {
		// This reads the same children as getFileExtensions, so names and extensions line up by
		// index, and each child also needs a "name" attribute.
		IConfigurationElement[] elements = element.getChildren(IFiletypeOpener.FILETYPE_OPENER_EXTENSION_FILE_EXTENSION_ELEMENT);
		if (element == null || elements.length == 0) {
			throw new Exception("No file extension name for type " + name + "in extension point " + IFiletypeOpener.FILETYPE_OPENER_EXTENSION_POINT_ID); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			List<String> fileExtensionNames = new ArrayList<>();
			for (int n = 0; n < elements.length; n++) {
				String fileExtensionName = elements[n].getAttribute(IFiletypeOpener.FILETYPE_OPENER_EXTENSION_FILE_EXTENSION_ELEMENT_NAME);
				if (fileExtensionName == null) {
					throw new Exception(
							"Error when getting file extension name for type " + name + "in extension point " + IFiletypeOpener.FILETYPE_OPENER_EXTENSION_POINT_ID); //$NON-NLS-1$ //$NON-NLS-2$
				} else {
					fileExtensionNames.add(fileExtensionName);
				}
			}
			return fileExtensionNames.toArray(new String[fileExtensionNames.size()]);
		}
	}
}
