/*
 * Base class for the form sections in this package. The constructor picks a help context id, and
 * initialize builds a SectionSite from the managed form's container and adds a help button to the
 * title-bar toolbar. refresh splits its work into a one-time initializePart followed by
 * refreshPart on every call. dispose releases the toolbar manager and the site.
 */
package com.lansatra.mc.core.sections;

import com.lansatra.mc.core.CorePlugin;
import com.lansatra.mc.core.site.IServiceRegistry;
import com.lansatra.mc.core.site.SectionSite;
import com.lansatra.mc.core.ui.HelpSupport;
import com.lansatra.mc.core.ui.MCToolBarManager;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.HelpEvent;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.SectionPart;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

public abstract class MCSectionPart extends SectionPart implements HelpListener {

	public static final int BORDER_WIDTH = 1;

	/**
	 * Minimum-size hints that subclasses in this package put into their GridData, so a section can
	 * shrink to 50 by 50 pixels rather than to its full preferred size.
	 */
	public static final int HEIGHT_HINT = 50;
	public static final int WIDTH_HINT = 50;

	public static final int DEFAULT_NO_TILE_STYLE = Section.NO_TITLE;
	public static final int DEFAULT_TITLE_STYLE = Section.TITLE_BAR;
	public static final int DEFAULT_TITLE_DESCRIPTION_STYLE = Section.DESCRIPTION | DEFAULT_TITLE_STYLE;
	public static final int DEFAULT_TWISTIE_STYLE = Section.TWISTIE | Section.TITLE_BAR | SWT.WRAP;
	public static final int DEFAULT_TWISTIE_DESCRIPTION_STYLE = Section.DESCRIPTION | DEFAULT_TWISTIE_STYLE;

	private String m_sectionIdentifier;
	private String m_helpContextID;
	protected final FormToolkit m_toolkit;
	protected MCToolBarManager m_toolBarManager;

	private SectionSite m_sectionSite;

	private IAction m_action;
	/**
	 * Set once initializePart has returned and never reset, so initializePart runs at most once
	 * per instance.
	 */
	private boolean m_initializedModel;

	public MCSectionPart(Composite parent, FormToolkit toolkit, int style, String sectionIdentifier) {
		super(parent, toolkit, style);
		m_toolkit = toolkit;
		m_sectionIdentifier = sectionIdentifier;
		// The three checks run in order and each match overwrites the last, so the context id
		// found on the section beats the class name, and the class name beats the section
		// identifier.
		if (HelpSupport.getHelpAction(sectionIdentifier) != null) {
			m_helpContextID = sectionIdentifier;
		}
		if (HelpSupport.getHelpAction(getClass().getName()) != null) {
			m_helpContextID = getClass().getName();
		}
		if (HelpSupport.getHelpContextID(getSection()) != null) {
			m_helpContextID = HelpSupport.getHelpContextID(getSection());
		}
	}

	public SectionSite getSite() {
		return m_sectionSite;
	}

	@Override
	public void initialize(IManagedForm form) {
		super.initialize(form);
		// This must come after super.initialize, because both helpers read getManagedForm(). The
		// site and service arguments are null unless the form's container is an IWorkbenchPart or
		// an IServiceRegistry.
		m_sectionSite = new SectionSite(m_sectionIdentifier, getFormContainerSite(), getParentService());
		updateHelpAction();
	}

	public String getSectionIdentifier() {
		return m_sectionIdentifier;
	}

	/**
	 * Before initialize there is no site yet, so only the field changes; initialize later passes
	 * the stored identifier to the new site.
	 */
	protected void setSectionIdentifier(String sectionIdentifier) {
		if (m_sectionSite != null) {
			m_sectionSite.setIdentifier(sectionIdentifier);
		}
		m_sectionIdentifier = sectionIdentifier;
	}

	private IServiceRegistry getParentService() {
		IManagedForm form = getManagedForm();
		if (getManagedForm() != null) {
			Object container = form.getContainer();
			if (container instanceof IServiceRegistry) {
				return (IServiceRegistry) container;
			}
		}
		return null;
	}

	/**
	 * Updates the help action using
	 * {@link com.lansatra.mc.core.ui.HelpSupport#getHelpAction(String)
	 * HelpSupport.getHelpAction(String)} with the help context id returned by
	 * {@link #getHelpContextID()}.
	 */
	protected void updateHelpAction() {
		// If no action exists for the current id, the earlier action and help listener stay as
		// they are.
		IAction newAction = HelpSupport.getHelpAction(getHelpContextID());
		if (newAction != null) {
			// The old action and the help listener are removed first, so repeated updates never
			// leave two buttons or a doubled listener.
			if (m_action != null) {
				getMCToolBarManager().remove(m_action);
				m_action = null;
				getSection().removeHelpListener(this);
			}
			m_action = newAction;
			getMCToolBarManager().add(m_action, MCToolBarManager.ALIGN_CENTER_RIGHT);
			getSection().addHelpListener(this);
		}
	}

	/**
	 * Set the help context id to use for this section.
	 *
	 * @param contextID
	 *            the new help context id
	 */
	public void setHelpContextID(String contextID) {
		m_helpContextID = contextID;
		updateHelpAction();
	}

	/**
	 * Returns the help context id for this section.
	 *
	 * @return the help context id for this section
	 */
	protected String getHelpContextID() {
		return m_helpContextID;
	}

	protected boolean hasTitle() {
		// Returns true if either title-bar bit is set. For example, DEFAULT_NO_TILE_STYLE gives
		// false and DEFAULT_TWISTIE_STYLE gives true.
		if (((getSection().getExpansionStyle() & Section.TITLE_BAR) == 0 && (getSection()
				.getExpansionStyle() & Section.SHORT_TITLE_BAR) == 0)) {
			return false;
		} else {
			return true;
		}

	}

	public void helpRequested(HelpEvent event) {
		// A help request on the section runs the same action as the toolbar button, and does
		// nothing until updateHelpAction has installed one.
		if (m_action != null) {
			m_action.run();
		}
	}

	/**
	 * Get the toolbar manager shown in the title bar of the section, creating it on first use.
	 *
	 * @return the toolbar manager.
	 */
	public MCToolBarManager getMCToolBarManager() {
		if (m_toolBarManager == null) {
			// The manager is created lazily, and its toolbar becomes the section's text client.
			// The first call therefore places it in the title area.
			m_toolBarManager = new MCToolBarManager(getSection());
			getSection().setTextClient(m_toolBarManager.getToolBar());
		}
		return m_toolBarManager;
	}

	public void setFocus() {
		if ((getSection() != null) && (!getSection().isDisposed())) {
			getSection().setFocus();
		}
	}

	protected IWorkbenchPartSite getFormContainerSite() {
		IManagedForm form = getManagedForm();
		if (getManagedForm() != null) {
			Object container = form.getContainer();
			if (container instanceof IWorkbenchPart) {
				return ((IWorkbenchPart) container).getSite();
			}
		}
		return null;
	}

	@Override
	public void dispose() {
		super.dispose();
		if (m_toolBarManager != null) {
			m_toolBarManager.dispose();
			// The field is cleared so that a later getMCToolBarManager call would build a new
			// manager instead of reusing the disposed one.
			m_toolBarManager = null;
		}
		if (m_sectionSite != null) {
			m_sectionSite.dispose();
		}
	}

	protected FormToolkit getFormToolkit() {
		return m_toolkit;
	}

	protected ScrolledForm getForm() {
		// This needs the managed form, which is only set once initialize has run.
		return getManagedForm().getForm();
	}

	protected Object getInput() {
		return getManagedForm().getInput();
	}

	/*
	 * @see org.eclipse.ui.forms.AbstractFormPart#refresh()
	 */
	@Override
	public final void refresh() {
		// Always do a first time initialization prior to
		// a regular refresh.
		if (!m_initializedModel) {
			initializePart();
			// The flag is set only after initializePart returns, so if it throws, the next refresh
			// tries again.
			m_initializedModel = true;
		}

		// Now do a regular refresh.
		refreshPart();

		// Mark the part as refreshed.
		markPartRefreshed();
	}

	/**
	 * Refresh the part. Called on every refresh, the very first time after
	 * {@link MCSectionPart#initializePart()}.
	 */
	public void refreshPart() {
	}

	/*
	 * @see org.eclipse.ui.forms.AbstractFormPart#refresh()
	 */
	protected void markPartRefreshed() {
		// AbstractFormPart.refresh clears the part's stale state, which is why every refresh ends
		// here.
		super.refresh();
	}

	/**
	 * Initialize the part. The very first time the part is refreshed.
	 */
	protected void initializePart() {
	}

	protected boolean isPartInitialized() {
		return m_initializedModel;
	}

	public static int getAccessibilityDescriptionStyle() {
		if (CorePlugin.getDefault().getAccessibilityMode()) {
			// The description area is added only in accessibility mode; otherwise only the title
			// bar is used.
			return Section.DESCRIPTION | Section.TITLE_BAR;
		}
		return Section.TITLE_BAR;
	}

}
