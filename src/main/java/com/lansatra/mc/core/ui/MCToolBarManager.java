package com.lansatra.mc.core.ui;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The toolbar shown in the title of a section. Its control is a child of the section, to be set as
 * the section's text client. Actions show as soon as they are added or removed.
 */
public class MCToolBarManager {
	/**
	 * Alignment of actions that go after all others, at the right end of the toolbar.
	 */
	public static final int ALIGN_CENTER_RIGHT = 1;

	private static final String GROUP_CENTER = "center"; //$NON-NLS-1$
	private static final String GROUP_CENTER_RIGHT = "center.right"; //$NON-NLS-1$

	private final Composite m_section;
	private final ToolBarManager m_manager = new ToolBarManager(SWT.FLAT | SWT.HORIZONTAL);

	/**
	 * Creates the toolbar as a child of the section.
	 *
	 * @param section
	 *            the section whose title shows the toolbar
	 */
	public MCToolBarManager(Composite section) {
		m_section = section;
		m_manager.add(new GroupMarker(GROUP_CENTER));
		m_manager.add(new GroupMarker(GROUP_CENTER_RIGHT));
		m_manager.createControl(section);
	}

	/**
	 * @return the toolbar control, whose parent is the section
	 */
	public Control getToolBar() {
		return m_manager.getControl();
	}

	/**
	 * Adds an action after the other actions that have no alignment.
	 *
	 * @param action
	 *            the action to add
	 */
	public void add(IAction action) {
		add(action, 0);
	}

	/**
	 * Adds an action with an alignment.
	 *
	 * @param action
	 *            the action to add
	 * @param alignment
	 *            {@link #ALIGN_CENTER_RIGHT} to place it after all actions without it
	 */
	public void add(IAction action, int alignment) {
		m_manager.appendToGroup(alignment == ALIGN_CENTER_RIGHT ? GROUP_CENTER_RIGHT : GROUP_CENTER, action);
		update();
	}

	/**
	 * Removes an action added before.
	 *
	 * @param action
	 *            the action to remove
	 */
	public void remove(IAction action) {
		IContributionItem[] items = m_manager.getItems();
		for (int n = 0; n < items.length; n++) {
			if (items[n] instanceof ActionContributionItem && ((ActionContributionItem) items[n]).getAction() == action) {
				m_manager.remove(items[n]);
				items[n].dispose();
			}
		}
		update();
	}

	/**
	 * Brings the toolbar up to date with its actions and lays out the section title again.
	 */
	public void update() {
		m_manager.update(true);
		if (!m_section.isDisposed()) {
			m_section.layout(true);
		}
	}

	/**
	 * Disposes the toolbar and its items.
	 */
	public void dispose() {
		m_manager.dispose();
	}
}
