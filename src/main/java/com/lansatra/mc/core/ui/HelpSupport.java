package com.lansatra.mc.core.ui;

import com.lansatra.mc.core.CorePlugin;

import org.eclipse.help.HelpSystem;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;

/**
 * Help actions and help contexts of the workbench help system.
 */
public class HelpSupport {
	/**
	 * The key under which the workbench help system stores the help context id of a control.
	 */
	private static final String HELP_KEY = "org.eclipse.ui.help"; //$NON-NLS-1$

	/**
	 * Returns an action that displays a help context.
	 *
	 * @param contextId
	 *            the help context id, may be null
	 * @return the action, or null if the context is null or not known to the help system
	 */
	public static Action getHelpAction(final String contextId) {
		if (contextId == null || HelpSystem.getContext(contextId) == null) {
			return null;
		}
		Action action = new Action() {
			@Override
			public void run() {
				PlatformUI.getWorkbench().getHelpSystem().displayHelp(contextId);
			}
		};
		action.setToolTipText(Messages.HelpAction_TOOLTIP);
		action.setImageDescriptor(CorePlugin.getDefault().getMCImageDescriptor("help.gif")); //$NON-NLS-1$
		return action;
	}

	/**
	 * Returns the help context id set on a control through the workbench help system.
	 *
	 * @param control
	 *            the control
	 * @return the help context id, or null if none is set
	 */
	public static String getHelpContextID(Control control) {
		return (String) control.getData(HELP_KEY);
	}
}
