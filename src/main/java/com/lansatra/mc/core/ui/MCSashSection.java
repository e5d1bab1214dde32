/*
 * Lays out child parts in a SashForm that fills the managed form's body, with two toolbar actions
 * that switch it between horizontal and vertical. initialize creates the sash, lets the subclass
 * add its parts, and then builds the actions. Orientation changes reported by the actions come
 * back through propertyChange to the onOrientationChange hook.
 */
package com.lansatra.mc.core.ui;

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
import org.eclipse.ui.forms.widgets.Section;

/**
 * A mission control sash section.
 */
public abstract class MCSashSection extends MCSectionPart implements
		IPropertyChangeListener {
	private SashForm m_sashForm;
	/**
	 * Read during initialize, so useFormToolbar must be called before initialize to take effect.
	 */
	private boolean m_useFormToolbar = true;
	private HorizontalAction m_hAction;
	private VerticalAction m_vAction;

	public MCSashSection(Composite parent, FormToolkit toolkit,
			String sectionIdentifier) {
		super(parent, toolkit, Section.NO_TITLE, sectionIdentifier);
	}

	protected abstract void addSashParts(IManagedForm managedForm,
			Composite parent);

	@Override
	public void initialize(IManagedForm managedForm) {
		super.initialize(managedForm);
		GridLayout layout = new GridLayout();
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.widthHint = WIDTH_HINT;
		gd.heightHint = HEIGHT_HINT;
		m_sashForm = new SashForm(managedForm.getForm().getBody(), SWT.HORIZONTAL);
		managedForm.getToolkit().adapt(m_sashForm);
		// Runs before the actions are built, so an orientation set here decides the boolean each
		// action is created with.
		addSashParts(managedForm, m_sashForm);
		createToolBarActions(managedForm);
		managedForm.getForm().getBody().setLayout(layout);
		m_sashForm.setLayoutData(gd);
	}

	/**
	 * Sets whether to use the form tool bar or manage the tool bar
	 * our selves.
	 * 
	 * @param useFormToolbar
	 */
	public void useFormToolbar(boolean useFormToolbar) {
		this.m_useFormToolbar = useFormToolbar;
	}

	/**
	 * Valid only after initialize, because the sash form is created there.
	 */
	public void setOrientation(int orientation) {
		m_sashForm.setOrientation(orientation);
	}

	public void setWeights(int[] weights) {
		// SashForm expects exactly one weight per child control that addSashParts created.
		m_sashForm.setWeights(weights);
	}

	public void propertyChange(PropertyChangeEvent event) {
		if (OrientationAction.ORIENTATION_CHANGE.equals(event.getProperty())) {
			// Passes the sash's orientation as it is after the action ran.
			onOrientationChange(m_sashForm.getOrientation());
		}
	}

	protected void onOrientationChange(int orientation) {
	}

	protected void createToolBarActions(IManagedForm managedForm) {
		boolean horizontal = m_sashForm.getOrientation() == SWT.HORIZONTAL;
		m_hAction = new HorizontalAction(managedForm, m_sashForm, horizontal);
		m_hAction.addPropertyChangeListener(this);
		m_vAction = new VerticalAction(managedForm, m_sashForm, !horizontal);
		m_vAction.addPropertyChangeListener(this);
		// Either adds the actions to the form's toolbar, which then needs updateToolBar, or to the
		// section's own toolbar manager.
		if (m_useFormToolbar) {
			managedForm.getForm().getToolBarManager().add(m_hAction);
			managedForm.getForm().getToolBarManager().add(m_vAction);
			managedForm.getForm().updateToolBar();
		} else {
			getMCToolBarManager().add(m_hAction);
			getMCToolBarManager().add(m_vAction);
		}

	}

	@Override
	public void dispose() {
		super.dispose();
		// The null checks cover a part disposed before initialize created the actions.
		if (m_hAction != null)
			m_hAction.removePropertyChangeListener(this);
		if (m_vAction != null)
			m_vAction.removePropertyChangeListener(this);
	}
}
