/*
 * Adds one menu contribution factory to the site's menu service while the site is active, and
 * removes it on deactivation.
 */
package com.lansatra.mc.core.site;

import org.eclipse.ui.menus.AbstractContributionFactory;
import org.eclipse.ui.menus.IMenuService;

public class MenuFactoryActivator extends AbstractSiteActivator {

	private final AbstractContributionFactory m_factory;

	public MenuFactoryActivator(AbstractContributionFactory factory){
		m_factory = factory;
	}
	
	@Override
	public void activate() {
		getSite().getMenuService().addContributionFactory(m_factory);
	}

	@Override
	public void deactivate() {
		IMenuService menuService = getSite().getMenuService();
		// A missing menu service is skipped, so deactivation and dispose do not fail.
		if(menuService != null){
			menuService.removeContributionFactory(m_factory);
		}
	}
}
