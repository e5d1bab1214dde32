/*
 * Activates the section site when the control gains focus and deactivates it when focus leaves,
 * tying the site's activators to focus.
 */
package com.lansatra.mc.core.site;

import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;

public class SiteFocusListener implements FocusListener {

	private final SectionSite m_site;

	public SiteFocusListener(SectionSite site){
		m_site = site;
	}
	
	@Override
	public void focusGained(FocusEvent e) {
		m_site.activate();
	}

	@Override
	public void focusLost(FocusEvent e) {
		m_site.deactivate();
	}

}
