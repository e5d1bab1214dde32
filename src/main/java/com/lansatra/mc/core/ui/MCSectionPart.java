/*
 * Base section part that keeps an identifier and a form toolkit. After initialize, if a help
 * action is found for the section, it is added to a toolbar in the section's title area. The same
 * action runs when the section receives a help request.
 */
package com.lansatra.mc.core.ui;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.events.HelpEvent;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.SectionPart;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

/**
 * A mission control section part.
 */
public abstract class MCSectionPart extends SectionPart implements
		HelpListener {
	private final String m_sectionIdentifier;
	protected FormToolkit m_toolkit;
	protected MCToolBarManager m_toolBarManager;
	private Action m_action;

	public MCSectionPart(Composite parent, FormToolkit toolkit, int style,
			String sectionIdentifier) {
		super(parent, toolkit, style);
		m_toolkit = toolkit;
		m_sectionIdentifier = sectionIdentifier;
	}

	@Override
	public void initialize(IManagedForm form) {
		super.initialize(form);
		// Replaces the toolkit passed to the constructor with the managed form's toolkit.
		this.m_toolkit = form.getToolkit();
		createHelp(form);
	}

	public String getSectionIdentifier() {
		return m_sectionIdentifier;
	}

	public void helpRequested(HelpEvent e) {
		if (m_action != null) {
			m_action.run();
		}
	}

	public MCToolBarManager getMCToolBarManager() {
		// Created lazily on first use and installed as the section's text client. dispose releases
		// it and clears the field, so a later call creates a new one.
		if (m_toolBarManager == null) {
			m_toolBarManager = new MCToolBarManager(getSection());
			getSection().setTextClient(m_toolBarManager.getToolBar());
		}
		return m_toolBarManager;
	}

	protected void createHelp(IManagedForm managedForm) {
		m_action = HelpSupport.getHelpAction(getHelpContextID());
		if (m_action != null) {
			getMCToolBarManager().add(m_action);
			getMCToolBarManager().update();
			getSection().addHelpListener(this);
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		if (m_toolBarManager != null) {
			m_toolBarManager.dispose();
			m_toolBarManager = null;
		}
	}

	protected String getHelpContextID() {
		String contextID = HelpSupport.getHelpContextID(getSection());
		// Falls back to the class name when the section has no context id.
		return contextID != null ? contextID : getClass().getName();
	}

	protected FormToolkit getFormToolkit() {
		return m_toolkit;
	}

	/**
	 * getForm and getInput need initialize to have run, because the managed form is set there.
	 */
	protected ScrolledForm getForm() {
		return getManagedForm().getForm();
	}

	protected Object getInput() {
		return getManagedForm().getInput();
	}

	public static final int WIDTH_HINT = 50;
	public static final int HEIGHT_HINT = 50;
	public static final int BORDER_WIDTH = 1;
}
