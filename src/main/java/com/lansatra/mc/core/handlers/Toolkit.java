/*
 * Static helpers that build command contribution items, commands and menu managers. When debug
 * mode is on, every label they create is prefixed with the bracketed id, so each menu entry shows
 * which command or menu it came from. The helpers hold no state between calls.
 */
package com.lansatra.mc.core.handlers;

import com.lansatra.mc.common.debug.Debug;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.commands.Category;
import org.eclipse.core.commands.Command;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;
import org.eclipse.ui.services.IServiceLocator;

public class Toolkit {
	
	/**
	 * Every optional part of the item (id, icons, mnemonic, tooltip) is left null and the
	 * parameter map is empty, so only command, label and style matter.
	 */
	public static IContributionItem createContribution(IServiceLocator locator, String commandId, String label, int style){
		String id = null;
		Map parameters = new HashMap();
		ImageDescriptor icon = null;
		ImageDescriptor disableIcon = null;
		ImageDescriptor hoverIcon = null;
		String mnemonic = null;
		String tooltip = null;
		if (Debug.isDebug()) {
			// For example, commandId "a.b" with label "Copy" gives "[a.b]  Copy" in debug mode.
			label = "[" + commandId + "]  " + label; //$NON-NLS-1$ //$NON-NLS-2$
		}
		CommandContributionItemParameter cci_parameter = new CommandContributionItemParameter(locator, id, commandId, parameters, icon, disableIcon,
				hoverIcon, label, mnemonic, tooltip, style, null, false);
		return new CommandContributionItem(cci_parameter);
	}
	
	public static Command createCommand(ICommandService cs, String commandName, String categoryName, String id) {
		Category category = cs.getCategory(null);
		// Defining only when undefined makes repeated calls harmless: a later call with another
		// categoryName keeps the first definition.
		if(!category.isDefined()){
			category.define(categoryName, "");  //$NON-NLS-1$
		}
		Command command = cs.getCommand(id);
		// As with the category, an already defined command keeps its first name, so the returned
		// command may not carry commandName.
		if(!(command.isDefined())){
			command.define(commandName, null, category);
		}
		return command;
	}
	
	public static MenuManager createMenuManager(String name, String id){
		if(Debug.isDebug()){
			return new MenuManager("["+id+"]  "+name, id); //$NON-NLS-1$ //$NON-NLS-2$
		}else{
			return new MenuManager(name, id);
		}

	}

}
