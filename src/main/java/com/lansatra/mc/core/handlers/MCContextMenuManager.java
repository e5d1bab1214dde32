package com.lansatra.mc.core.handlers;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.IWorkbenchActionConstants;

/**
 * The context menu of a viewer. It holds the groups that menu contributions are placed after: the
 * viewer setup group (sort, columns), the edit group (select all) and the additions.
 */
public class MCContextMenuManager extends MenuManager {
	/**
	 * The group of viewer setup items.
	 */
	public static final String GROUP_VIEWER_SETUP = "group.viewerSetup"; //$NON-NLS-1$

	/**
	 * The group of edit items.
	 */
	public static final String GROUP_EDIT = "group.edit"; //$NON-NLS-1$

	/**
	 * @param id
	 *            the menu id, which the menu contributions' location URIs name
	 */
	public MCContextMenuManager(String id) {
		super(null, id);
		add(new Separator(GROUP_VIEWER_SETUP));
		add(new Separator(GROUP_EDIT));
		add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
	}
}
