package com.lansatra.mc.core.site;

import com.lansatra.mc.core.CorePlugin;

import java.util.Vector;
import java.util.logging.Level;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.menus.IMenuService;

/**
 * Simple implementation of the idea of a section site that can be thought as a
 * version of {@link IWorkbenchPartSite} but for sections within a part and not
 * as a whole part.
 * <p>
 * Provides possibility to {@link #activate()} and {@link #deactivate()} certain
 * parts of this site. Examples of like handlers and menus listeners. See
 * {@link AbstractSiteActivator} descendants for what types of activations are
 * supported.
 */
public class SectionSite implements IServiceRegistry {

	private final IWorkbenchPartSite m_parentSite;
	private final SelectionProviderActivator m_selectionActivator;
	private final Vector<AbstractSiteActivator> m_activators = new Vector<AbstractSiteActivator>();
	private final IServiceRegistry m_registry;
	
	private String m_id;
	/** holds the activators currently activated, set to null when site is inactive */
	private Vector<AbstractSiteActivator> m_currentActivated;

	/**
	 * Creates the site based on the identifier supplied and the part site it will be
	 * activated and deactivated on.
	 * 
	 * @param id the identifier for this site.
	 * @param parentSite the parent site to use, 
	 * @param registry service registry to use for this site.
	 */
	public SectionSite(String id, IWorkbenchPartSite parentSite, IServiceRegistry registry) {
		m_parentSite = parentSite;
		m_id = id;
		// Always register the basic selection provider
		m_selectionActivator = new SelectionProviderActivator(parentSite);
		// The selection activator is always first in the list, so it is activated first and
		// deactivated last.
		m_activators.add(m_selectionActivator);
		// A null registry gives this site its own root registry with no parent.
		m_registry = registry == null ? new ServiceRegistry() : registry;
	}
	
	public IServiceRegistry getServiceRegistry(){
		return m_registry;
	}

	/**
	 * Gets the identifier used at construction.
	 * @return the identifier
	 * @see #SectionSite(String, IWorkbenchPartSite, IServiceRegistry)
	 */
	public String getId(){
		return m_id;
	}
	
	/**
	 * Checks if this site instance is activated.
	 * @return true if this site is activated. false if not.
	 */
	public boolean isActivated(){
		// A non-null m_currentActivated is the only marker of the active state.
		if(m_currentActivated != null){
			return true;
		}
		return false;
	}

	/**
	 * Activates all registered activators, activators registered after this
	 * method is called will always be activated directly.
	 * <p>
	 * Note:
	 * This should only be called by the owner of the site and most usual by a
	 * Section part or Section editor part when its selected.
	 */
	public void activate() {
		if(!isActivated()){
			m_currentActivated = new Vector<AbstractSiteActivator>();
			// The array is a snapshot, so activators registered or unregistered during activation
			// do not disturb the loop.
			AbstractSiteActivator[] activations = m_activators.toArray(new AbstractSiteActivator[0]);
			for(int n = 0; n < activations.length; n++){
				// A failing activator is logged and skipped. It is not added to
				// m_currentActivated, so deactivate() will not call it.
				try {
					activations[n].activate();
					m_currentActivated.add(activations[n]);
				} catch (Exception e) {
					CorePlugin.getDefault().getLogger().log(Level.WARNING, "Could not activate " + activations[n], e);
				}
			}
		}
	}

	/**
	 * Deactives all currently activated activators and doesn't do anything if
	 * the site isn't already active.
	 * <p>
	 * Note:
	 * This should only be called by the owner of the site and most usual by a
	 * Section part or Section editor part when its unselected.
	 */
	public void deactivate() {
		if (isActivated()) {
			// Deactivates in reverse activation order.
			int n = m_currentActivated.size() - 1;
			while(n >= 0){
				AbstractSiteActivator activator = m_currentActivated.get(n);
				try {
					activator.deactivate();
				} catch (Exception e) {
					CorePlugin.getDefault().getLogger().log(Level.WARNING, "Could not deactivate " + activator, e);
				}
				n--;
			}
			// The site counts as inactive even if some deactivations threw.
			setDeactivated();
		}
	}

	private void setDeactivated() {
		m_currentActivated = null;
	}

	/**
	 * Registers a new activator, if {@link #activate()} has been called the
	 * activator is activated directly.
	 * 
	 * @param activator the activator to activate.
	 */
	public void registerActivator(AbstractSiteActivator activator) {
		// initialize runs before activate, so getSite() works inside activate.
		activator.initialize(this);
		if(isActivated()){
			// Unlike activate(), an exception from activate here reaches the caller, and the
			// activator is already in the active list.
			m_currentActivated.add(activator);
			activator.activate();
		}
		m_activators.add(activator);
	}

	public void unregisterActivator(AbstractSiteActivator activator) {
		if(isActivated()){
			// Only an activator that was actually activated is deactivated.
			if(m_currentActivated.contains(activator)){
				activator.deactivate();
			}
			m_currentActivated.remove(activator);
		}
		// dispose runs only if the activator was registered. removeElement removes the first
		// occurrence only.
		if(m_activators.removeElement(activator)){
			activator.dispose();
		}
	}

	/**
	 * Disposes the site and all registered activators by calling their
	 * #dispose()-method.
	 * <p>
	 * Note: This should allways be called to avoid memory leaks when the whole
	 * part ends its life!
	 */
	public void dispose() {
		if (isActivated()) {
			// Deactivation happens first, then each activator's dispose, which by default
			// deactivates again.
			deactivate();
		}
		Object[] activations = m_activators.toArray();
		for (int n = 0; n < activations.length; n++) {
			((AbstractSiteActivator) activations[n]).dispose();
		}
		// After clearing, a later activate() has nothing to activate, not even the selection
		// activator.
		m_activators.clear();
	}

	/**
	 * Registers the context menu <code>menuManager</code> with the parent site,
	 * using the id of the menu manager, or the id of this site if the menu
	 * manager has none. If null is passed as the ISelectionProvider argument,
	 * then the menu can not contain object contributions.
	 * 
	 * @param menuManager
	 *            the menu manager to register
	 * @param selectionProvider
	 *            the selection provider for the main viewer managed by
	 *            this part.
	 * @see org.eclipse.ui.actions.CompoundContributionItem
	 */
	public void registerContextMenu(MenuManager menuManager, ISelectionProvider selectionProvider){
		// The menu manager's id wins, and this site's current id is the fallback.
		String id = menuManager.getId() != null ? menuManager.getId() : getId();
		// Editor sites take the overload with includeEditorInput false, so the editor input is not
		// part of the menu's selection context.
		if (m_parentSite instanceof IEditorSite) {
			((IEditorSite) m_parentSite).registerContextMenu(id, menuManager,
					selectionProvider, false);
		} else {
			m_parentSite.registerContextMenu(id, menuManager, selectionProvider);
		}
	}

	public IMenuService getMenuService(){
		// Menu, command and handler services come from the parent workbench site, not from
		// m_registry. Each may be null.
		return m_parentSite.getService(IMenuService.class);
	}

	public ICommandService getCommandService() {
		return m_parentSite.getService(ICommandService.class);
	}

	public IHandlerService getHandlerService() {
		return m_parentSite.getService(IHandlerService.class);
	}

	public void setSelectionProvider(ISelectionProvider provider) {
		// The selection activator deactivates its old provider first. The new provider is hooked
		// to the workbench site only on the next activate().
		m_selectionActivator.setSelectionProvider(provider);
	}

	/**
	 * Service calls are delegated to the registry, not to the parent workbench site.
	 */
	public <T> T getService(Class<T> api)
	{
		return m_registry.getService(api);
	}

	public boolean hasService(Class api)
	{
		return m_registry.hasService(api);
	}

	public <T> boolean registerService(Class<T> api, T serviceInstance)
	{
		return m_registry.registerService(api, serviceInstance);
	}

	public IServiceRegistry getParent() {
		return m_registry.getParent();
	}

	public IWorkbenchWindow getWorkbenchWindow() {
		return m_parentSite.getWorkbenchWindow();
	}

	/**
	 * Sets a dynamic identifier.
	 * This allows for unique sites that doesn't need a constant id but still
	 * can be identified with an identifier.
	 * @param identifier
	 * 			the new identifier.
	 */
	public void setIdentifier(String identifier) {
		// Changes getId() and the fallback id used by later registerContextMenu calls.
		m_id = identifier;
	}
}
