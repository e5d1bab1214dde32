package com.lansatra.mc.core.misc;

import org.eclipse.jface.dialogs.IDialogSettings;

/**
 * Toolkit for helping with dialog settings
 */
public class DialogSettingsToolkit {
	/**
	 * Retrieves the named section from the specified settings. If not found,
	 * the section will be added.
	 * 
	 * @param s
	 *            the settings to get the section from
	 * @param sectionName
	 *            the name used to identify the section
	 * @return the section retrieved or created
	 */
	public static IDialogSettings getSection(IDialogSettings s, String sectionName) {
		IDialogSettings section = s.getSection(sectionName);
		if (section == null) {
			// The new section is added to s, so later calls return the same section. This method
			// never returns null.
			section = s.addNewSection(sectionName);
		}
		return section;
	}

	/**
	 * Returns <code>true</code> if a section with the specified name exists.
	 * 
	 * @param s
	 *            the settings to check the section in
	 * @param sectionName
	 *            the name that identifies the section
	 * @return true if the named section exist
	 */
	public static boolean hasSection(IDialogSettings s, String sectionName) {
		// Unlike getSection, this only checks and never creates the section.
		if (s.getSection(sectionName) != null) {
			return true;
		}
		return false;
	}
}
