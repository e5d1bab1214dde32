/*
 * Builds a dial control lazily: a composite with a DialViewer that fills the space and a
 * DialInformationViewer beneath it, both adapted to a form toolkit. setInput sends one input to
 * both viewers and refreshes them. setInput relies on the viewers, which exist only after
 * getDialControl has built the composite.
 */
package com.lansatra.mc.core.ui.dial;

import com.lansatra.mc.core.accessibility.FocusTracker;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class Dial {

	private Composite m_dialComposite;

	private DialViewer m_dialViewer;

	private DialInformationViewer m_dialInformationViewer;

	/**
	 * @param input The new input to set for the viewers
	 * @return true if updated
	 */
	public boolean setInput(Object input) {
		boolean updated = false;
		// Each setInput call sits to the left of the || so it always runs; the second viewer gets
		// the input even when the first reports a change.
		updated = getDialViewer().setInput(input) || updated;
		updated = getDialInformationViewer().setInput(input) || updated;
		getDialViewer().refresh();
		getDialInformationViewer().refresh();
		return updated;
	}

	public Control getDialControl(Composite parent, FormToolkit toolkit, int style) {
		// Only the first call uses parent, toolkit and style; later calls return the same
		// composite.
		if (m_dialComposite == null) {
			initializeDialComposite(parent, toolkit, style);
		}
		return m_dialComposite;
	}

	protected Composite getDialCompositeInternal() {
		return m_dialComposite;
	}

	private void initializeDialComposite(Composite parent, FormToolkit formToolkit, int style) {
		// Focus goes to the dial viewer while it exists and is not disposed.
		m_dialComposite = new Composite(parent, style) {
			@Override
			public boolean setFocus() {
				if (m_dialViewer != null && !m_dialViewer.isDisposed()) {
					return m_dialViewer.setFocus();
				} else {
					return super.setFocus();
				}
			}
		};
		formToolkit.adapt(m_dialComposite);
		GridLayout layout = new GridLayout();
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 2;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		m_dialComposite.setLayout(layout);

		GridData gd1 = new GridData(SWT.FILL, SWT.FILL, true, true);
		m_dialViewer = new DialViewer(m_dialComposite, SWT.NONE);
		FocusTracker.enableFocusTracking(m_dialViewer);
		m_dialViewer.setLayoutData(gd1); 
		formToolkit.adapt(m_dialViewer);

		// The information viewer takes the full width but only its preferred height, so the dial
		// viewer takes the remaining vertical space.
		GridData gd2 = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		m_dialInformationViewer = new DialInformationViewer(m_dialComposite, formToolkit, SWT.NONE);
		m_dialInformationViewer.setLayoutData(gd2);
		formToolkit.adapt(m_dialInformationViewer);

		formToolkit.paintBordersFor(m_dialComposite);
	}

	public DialViewer getDialViewer() {
		return m_dialViewer;
	}

	protected DialInformationViewer getDialInformationViewer() {
		return m_dialInformationViewer;
	}
}
