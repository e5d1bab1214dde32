/*
 * Abstract form section that shows a dial viewer stacked above a dial information viewer and
 * leaves subclasses to fill both through addDials. The order of calls matters: initialize builds
 * the widgets through createClient, then initializePart passes the built viewers to addDials.
 * After that, setFormInput and refreshPart push input to both viewers and refresh them. Both
 * viewer fields stay null until createClient runs, so those calls need initialize to have run
 * first.
 */
package com.lansatra.mc.core.ui.dial;

import com.lansatra.mc.core.accessibility.FocusTracker;
import com.lansatra.mc.core.sections.MCSectionPart;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * A section part to display what looks like a dial with values.
 */
public abstract class DialSectionPart extends MCSectionPart {
	private DialViewer m_dialViewer;
	private DialInformationViewer m_dialInformationViewer;

	public DialSectionPart(Composite parent, FormToolkit toolkit, int style, String sectionIdentifier) {
		super(parent, toolkit, style, sectionIdentifier);
	}

	public abstract void addDials(DialViewer dialViewer, DialInformationViewer infoViewer);

	public boolean setFormInput(Object input) {
		boolean updated = false;
		// The setInput call sits on the left of || so each viewer always receives the input, even
		// when updated is already true.
		updated = getDialViewer().setInput(input) || updated;
		updated = getDialInformationViewer().setInput(input) || updated;
		getDialViewer().refresh();
		getDialInformationViewer().refresh();
		return updated;
	}

	public void setFocus() {
		// Focus is only forwarded to a dial that exists and is not disposed, so calling this
		// before creation or after disposal does nothing.
		if (m_dialViewer != null && !m_dialViewer.isDisposed()) {
			m_dialViewer.setFocus();
		}
	}

	protected abstract void initializeSection(Section section);

	public void initialize(IManagedForm form) {
		super.initialize(form);

		initializeSection(getSection());

		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		getSection().setLayout(layout);

		Composite client = createClient(form, getFormToolkit(), getSection());

		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		client.setLayoutData(gd);

		getSection().setClient(client);
		getFormToolkit().paintBordersFor(client);
	}

	protected Composite createClient(IManagedForm form, FormToolkit formToolkit,
			Composite section) {

		Composite client = formToolkit.createComposite(section, SWT.NONE);

		GridData gd1 = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd1.widthHint = 50;

		m_dialViewer = new DialViewer(client, SWT.NONE);
		FocusTracker.enableFocusTracking(m_dialViewer);
		// The dial fills both directions and grabs spare width and height.
		m_dialViewer.setLayoutData(gd1);
		formToolkit.adapt(m_dialViewer);

		// The information viewer fills horizontally but stays top-aligned and grabs no height, so
		// extra vertical space goes to the dial above it.
		GridData gd2 = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		gd2.widthHint = 50;

		m_dialInformationViewer = new DialInformationViewer(client, formToolkit, SWT.NONE);
		m_dialInformationViewer.setLayoutData(gd2);
		formToolkit.adapt(m_dialInformationViewer);

		// GridLayout defaults to one column, which is why the dial and information viewer stack
		// vertically.
		GridLayout layout = new GridLayout();
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 2;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		client.setLayout(layout);

		return client;
	}

	public DialViewer getDialViewer() {
		return m_dialViewer;
	}

	public DialInformationViewer getDialInformationViewer() {
		return m_dialInformationViewer;
	}

	public void initializePart() {
		super.initializePart();

		addDials(getDialViewer(), getDialInformationViewer());
	}

	public String getDialTitle() {
		// Null is returned when the dial has not been created yet or has been disposed.
		String result = null;
		if (getDialViewer() != null && !getDialViewer().isDisposed()) {
			result = getDialViewer().getTitle();
		}
		return result;
	}

	public boolean setDialTitle(Object value) {
		boolean result = false;
		if (getDialViewer() != null && !getDialViewer().isDisposed()) {
			// The value is cast to String, so any other non-null type throws ClassCastException;
			// true means only that a live dial received the title.
			getDialViewer().setTitle((String) value);
			result = true;
		}
		return result;
	}

	public void refreshPart() {
		super.refreshPart();

		getDialViewer().refresh();
		getDialInformationViewer().refresh();
	}
}
