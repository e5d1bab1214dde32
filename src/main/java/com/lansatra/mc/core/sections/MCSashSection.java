package com.lansatra.mc.core.sections;

import com.lansatra.mc.core.HorizontalAction;
import com.lansatra.mc.core.OrientationAction;
import com.lansatra.mc.core.VerticalAction;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * A skeletal implementation of a resizable SectionPart. It uses a {@link SashForm} for enabling a
 * variable relation between the parts the user places in the section.
 */
public abstract class MCSashSection extends MCSectionPart implements IPropertyChangeListener {

	private SashForm m_sashForm;
	private boolean m_useFormToolbar = true;

	private HorizontalAction m_hAction;
	private VerticalAction m_vAction;

	public MCSashSection(Composite parent, FormToolkit toolkit, String sectionIdentifier) {
		super(parent, toolkit, DEFAULT_NO_TILE_STYLE, sectionIdentifier);
	}

	/**
	 * Here the user can add {@link org.eclipse.ui.forms.SectionPart}s. Observe that they must also
	 * be attached to the {@link IManagedForm} using
	 * {@link IManagedForm#addPart(org.eclipse.ui.forms.AbstractFormPart)}.
	 *
	 * @param managedForm
	 *            the {@link IManagedForm} to which the parts are attached.
	 * @param sashForm
	 *            the sash form that is the parent of the parts.
	 */
	protected abstract void addSashParts(IManagedForm managedForm, Composite sashForm);

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.ui.forms.AbstractFormPart#initialize(org.eclipse.ui.forms.IManagedForm)
	 */
	@Override
	public void initialize(IManagedForm managedForm) {
		super.initialize(managedForm);
		GridLayout layout = new GridLayout();
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.widthHint = WIDTH_HINT;
		gd.heightHint = HEIGHT_HINT;
		// The sash starts horizontal; createToolBarActions reads this orientation to decide which
		// of the two actions gets true.
		m_sashForm = new SashForm(managedForm.getForm().getBody(), SWT.HORIZONTAL);
		managedForm.getToolkit().adapt(m_sashForm);
		// Subclass parts must use the sash as parent and exist before the toolbar actions are
		// made, so each part becomes a pane of the sash.
		addSashParts(managedForm, m_sashForm);
		// Reads m_useFormToolbar, so useFormToolbar must be called before initialize for it to
		// have any effect.
		createToolBarActions(managedForm);
		managedForm.getForm().getBody().setLayout(layout);
		m_sashForm.setLayoutData(gd);
	}


	/**
	 * If true (which is the default state) the orientation actions are added to the toolbar of the
	 * form. Otherwise they are added to the MCToolBarManager and thus appear in the title bar of the
	 * section. It needs to be changed right after the section is created to have the intended
	 * effect.
	 *
	 * @param useFormToolbar
	 *            whether to use the toolbar of the form
	 */
	public void useFormToolbar(boolean useFormToolbar) {
		m_useFormToolbar = useFormToolbar;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.swt.custom.SashForm#setOrientation(int)
	 */
	public void setOrientation(int orientation) {
		// m_sashForm exists only after initialize, so calling this earlier throws a
		// NullPointerException.
		m_sashForm.setOrientation(orientation);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.swt.custom.SashForm#setWeights(int[])
	 */
	public void setWeights(int[] weights) {
		m_sashForm.setWeights(weights);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.jface.util.IPropertyChangeListener#propertyChange(org.eclipse.jface.util.
	 * PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent event) {
		// Other property changes from the actions are ignored; the sash's current orientation is
		// reported, not a value taken from the event.
		if (OrientationAction.ORIENTATION_CHANGE.equals(event.getProperty())) {
			onOrientationChange(m_sashForm.getOrientation());
		}
	}

	/**
	 * Called when the orientation changes.
	 *
	 * @param orientation
	 *            The orientation as used by SashForm (eg:
	 *            <p>
	 *            {@link SashForm#HORIZONTAL SashForm.HORIZONTAL}
	 *            </p>
	 *            or
	 *            <p>
	 *            {@link SashForm#VERTICAL SashForm.VERTICAL})
	 *            </p>
	 */
	protected void onOrientationChange(int orientation) {
	}

	/**
	 * Create the actions for the toolbar.
	 *
	 * @param managedForm
	 *            the form whose toolbar may receive the actions
	 */
	protected void createToolBarActions(IManagedForm managedForm) {
		// Exactly one of the two actions receives true, matching the sash's current orientation.
		boolean horizontal = m_sashForm.getOrientation() == SWT.HORIZONTAL;

		m_hAction = new HorizontalAction(managedForm, m_sashForm, horizontal);
		// Registering here is what routes orientation changes to onOrientationChange.
		m_hAction.addPropertyChangeListener(this);
		m_vAction = new VerticalAction(managedForm, m_sashForm, !horizontal);
		m_vAction.addPropertyChangeListener(this);
		if (m_useFormToolbar) {
			managedForm.getForm().getToolBarManager().add(m_hAction);
			managedForm.getForm().getToolBarManager().add(m_vAction);
			// Without this call, items added to the form toolbar are not shown.
			managedForm.getForm().updateToolBar();
		} else {
			getMCToolBarManager().add(m_hAction);
			getMCToolBarManager().add(m_vAction);
		}

	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.forms.AbstractFormPart#dispose()
	 */
	@Override
	public void dispose() {
		super.dispose();
		// The actions are null when the part is disposed before initialize ran.
		if (m_hAction != null) {
			m_hAction.removePropertyChangeListener(this);
		}
		if (m_vAction != null) {
			m_vAction.removePropertyChangeListener(this);
		}
	}
}
