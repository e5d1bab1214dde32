/*
 * Supplies a single push-button Select All command item for the popup menu whose id is given to
 * the constructor. The constructor fixes the menu location, and the workbench later calls
 * createContributionItems to add the item there.
 */
package com.lansatra.mc.core.handlers;

import org.eclipse.ui.menus.AbstractContributionFactory;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;
import org.eclipse.ui.menus.IContributionRoot;
import org.eclipse.ui.services.IServiceLocator;

public class SelectAllContribution extends AbstractContributionFactory {
	public static String SELECT_ALL_COMMAND_ID = "org.eclipse.ui.edit.selectAll"; //$NON-NLS-1$
	public static String SELECT_ALL_LABEL = com.lansatra.mc.core.sections.Messages.ViewerSectionPart_SELECT_ALL_TEXT;

	public SelectAllContribution(String id) {
		// For an id of "myview" the location URI becomes "popup:myview?after=" followed by
		// GROUP_EDIT, so the item lands just after the edit group; "mission.control" is passed as
		// the namespace.
		super("popup:" + id + "?after=" + MCContextMenuManager.GROUP_EDIT, "mission.control"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void createContributionItems(IServiceLocator serviceLocator, IContributionRoot additions) {
		// A null item id leaves the contribution without its own id; the label is set afterwards
		// on the parameter object.
		CommandContributionItemParameter param = new CommandContributionItemParameter(serviceLocator,
				null,
				SELECT_ALL_COMMAND_ID,
				CommandContributionItem.STYLE_PUSH);
		param.label = SELECT_ALL_LABEL;
		additions.addContributionItem(new CommandContributionItem(param), null);
	}
}
