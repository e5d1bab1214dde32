package com.lansatra.mc.core.site;

/**
 * Base class for instances that are activated and deactivated on {@link SectionSite} events.
 * This is used to postpone activation of commands and otherwise defered registering of services. 
 * <p>
 * {@link AbstractSiteActivator}s are added to {@link SectionSite} using #registerActivator.
 * <p>
 * Subclasses supplies there own actions by overriding the methods 
 * See {@link HandlerActivator} or {@link MenuFactoryActivator} for methods.
 */
public abstract class AbstractSiteActivator {

	/**
	 * Set only by initialize, so getSite() returns null until the activator is registered with a
	 * site.
	 */
	private SectionSite m_site;

	/**
	 * Initializes the site with the owner site, called when {@link SectionSite#registerActivator(AbstractSiteActivator)}
	 * is called
	 * 
	 * @param site
	 */
	void initialize(SectionSite site) {
		m_site = site;
	}

	/**
	 * Gets the site initialized at {@link SectionSite#registerActivator(AbstractSiteActivator) }
	 * 
	 * @return Returns the site
	 */
	protected SectionSite getSite() {
		return m_site;
	}

	/**
	 * Activates the activator. 
	 * Override to add set up actions whenever site activates.
	 */
	abstract void activate();

	/**
	 * Deactivates the activator.
	 * Override to add tear down actions whenever site deactivates
	 */
	abstract void deactivate();

	/** 
	 * Disposes the activator and should clean up resources. Should not be called directly, @see {@link SectionSite#unregisterActivator(AbstractSiteActivator)} and {@link SectionSite#dispose()}
	 */
	void dispose() {
		// SectionSite.dispose deactivates the site and then disposes each activator, so deactivate
		// can run twice in a row or on an activator that was never activated. Implementations must
		// tolerate that.
		deactivate();
	}
}
