/*
 * Governs SWT keyboard traversal: tab-next and tab-previous moves are allowed or blocked by the
 * flag given at construction, page-next and page-previous are always allowed, and other traversal
 * kinds are left unchanged.
 */
package com.lansatra.mc.core.accessibility;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

public class SimpleTraverseListener implements TraverseListener {
	
	private final boolean m_traversable;
	
	public SimpleTraverseListener() {
		this(true);
	}
	
	public SimpleTraverseListener(boolean traversable) {
		m_traversable = traversable;
	}

	public void keyTraversed(TraverseEvent e) {
		if((e.detail == SWT.TRAVERSE_TAB_NEXT)
			|| (e.detail == SWT.TRAVERSE_TAB_PREVIOUS)) {
			e.doit = m_traversable;
		} else if (e.detail == SWT.TRAVERSE_PAGE_NEXT
				|| e.detail == SWT.TRAVERSE_PAGE_PREVIOUS) {
			e.doit = true;
		}
	}
}
