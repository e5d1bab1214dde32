/*
 * Keeps an expandable composite's SimpleLayoutData maximum size in step with its expansion state
 * and then reflows the managed form. Collapsing saves the current maximum and caps it at the
 * composite's computed height; expanding puts the saved value back.
 */
package com.lansatra.mc.core.layout;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

/**
 * Listener used to reflow the expandable composite on toggle.
 */
public class ReflowExpansionListener extends ExpansionAdapter {
	private final IManagedForm m_form;
	/**
	 * Starts unbounded, so expanding before any collapse leaves the maximum uncapped.
	 */
	private int m_oldMax = Integer.MAX_VALUE;

	public ReflowExpansionListener(IManagedForm form) {
		m_form = form;
	}

	public static SimpleLayoutData createCollapsed(ExpandableComposite ex) {
		SimpleLayoutData sd = new SimpleLayoutData();
		setCollapsed(ex, sd);
		return sd;
	}

	private static void setCollapsed(ExpandableComposite ex, SimpleLayoutData sd) {
		// Height is measured at the current client width with the height left free.
		Point p = ex.computeSize(ex.getClientArea().width, SWT.DEFAULT);
		sd.setMaxSize(p.y);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.forms.events.ExpansionAdapter#expansionStateChanged(org.eclipse.ui.forms.events.ExpansionEvent)
	 */
	public void expansionStateChanged(ExpansionEvent e) {
		ExpandableComposite ex = (ExpandableComposite) e.getSource();
		Object data = ex.getLayoutData();
		if (data instanceof SimpleLayoutData) {
			SimpleLayoutData md = (SimpleLayoutData) data;
			if (!ex.isExpanded()) {
				m_oldMax = md.getMaximumSize();
				setCollapsed(ex, md);
			} else {
				md.setMaxSize(m_oldMax);
			}
		}
		// Reflow runs even when the layout data is of another type; a null form skips it.
		if (m_form != null)
			m_form.reflow(true);
	}
}
