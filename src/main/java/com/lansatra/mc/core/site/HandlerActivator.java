package com.lansatra.mc.core.site;

import com.lansatra.mc.core.CorePlugin;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.IHandler;
import org.eclipse.ui.handlers.IHandlerActivation;

public class HandlerActivator extends AbstractSiteActivator {

	private final String m_commandid;
	private IHandler m_handler;
	private IHandlerActivation m_handlerActivation;

	public HandlerActivator(String commandId, IHandler handler){
		m_commandid = commandId;
		m_handler = handler;
	}
	
	@Override
	public void activate() {
		Command command = getSite().getCommandService().getCommand(m_commandid);
		// The handler is activated even when the command is not defined. The returned activation
		// is what deactivate revokes; the command reaches the handler through the handler service.
		m_handlerActivation = getSite().getHandlerService().activateHandler(m_commandid, m_handler);
		//Should force the update 
		if(command.isDefined()){
			// The elements are refreshed so UI state updates at once. A null filter refreshes every
			// element for the command.
			getSite().getCommandService().refreshElements(m_commandid, null);
		} else {
			CorePlugin.getDefault().getLogger().warning("Could not find command with id " + m_commandid + " when registring handler.");
		}
	}

	@Override
	public void deactivate() {
		if(m_handlerActivation != null){
			getSite().getHandlerService().deactivateHandler(m_handlerActivation);
		}
		// Cleared so that a repeated deactivate does nothing.
		m_handlerActivation = null;
	}
	
}
