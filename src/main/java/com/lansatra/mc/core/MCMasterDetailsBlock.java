/*
 * Builds a master/details form block on a sash form whose orientation can be switched from two
 * toolbar radio actions and, when a preference id is given, is kept in the plugin preference
 * store. The constructor registers the default and reads the stored orientation, and createContent
 * later turns it into the sash style. The inner sash form hooks one shared listener onto its
 * sashes, and onSashPaint uses that listener to highlight a sash while the mouse hovers over it.
 */
package com.lansatra.mc.core;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Sash;
import org.eclipse.ui.forms.DetailsPart;
import org.eclipse.ui.forms.FormColors;
import org.eclipse.ui.forms.IFormColors;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.MasterDetailsBlock;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

public abstract class MCMasterDetailsBlock extends MasterDetailsBlock {

	private String m_preferenceId;

	private IManagedForm m_managedForm;

	/**
	 * Applied only at the end of createContent, once both parts exist; null keeps SashForm's own
	 * default split.
	 */
	protected int m_weights[] = null;

	/**
	 * True selects the SWT.VERTICAL sash style in createContent, so the master and details parts
	 * are stacked.
	 */
	protected boolean m_horizontal = false;
	
	/**
	 * With no preference id, the orientation is never stored and always starts as false.
	 */
	public MCMasterDetailsBlock() {
		super();
	}
	
	/**
	 * setDefault only registers a fallback, so a value stored earlier wins over defaultHorizontal;
	 * a null id leaves m_horizontal false whatever defaultHorizontal is.
	 */
	public MCMasterDetailsBlock(String id, boolean defaultHorizontal){		
		this.m_preferenceId = id;
		if (m_preferenceId != null) {
			CorePlugin.getDefault().getPreferenceStore().setDefault(m_preferenceId, defaultHorizontal);
		}
		m_horizontal = getHorizontal();		
	}
	
	private boolean getHorizontal() {
		if(m_preferenceId != null){
			return CorePlugin.getDefault().getPreferenceStore().getBoolean(m_preferenceId);
		}
		return false;	
	}
	
	private void storeHorizontal(boolean horizontal) {
		if(m_preferenceId != null){
			CorePlugin.getDefault().getPreferenceStore().setValue(m_preferenceId, horizontal);
		}
	}
	
	/**
	 * A SashForm that hooks paint and hover listeners onto its sashes.
	 */
	class MDSashForm extends SashForm {

		/**
		 * Records sashes that already have listeners, so repeated layout passes do not add
		 * duplicate listeners to the same sash.
		 */
		ArrayList sashes = new ArrayList();

		/**
		 * One instance serves sash painting, resize events from the master and details controls
		 * (which re-hook sashes) and hover tracking through the "hover" data flag that onSashPaint
		 * reads.
		 */
		Listener listener = new Listener() {
			public void handleEvent(Event e) {
				switch (e.type) {
				case SWT.Paint:
					onSashPaint(e);
					break;
				case SWT.Resize:
					hookSashListeners();
					break;
				case SWT.MouseEnter:
					e.widget.setData("hover", Boolean.TRUE); //$NON-NLS-1$
					((Control) e.widget).redraw();
					break;
				case SWT.MouseExit:
					e.widget.setData("hover", null); //$NON-NLS-1$
					((Control) e.widget).redraw();
					break;
				}
			}
		};

		public MDSashForm(Composite parent, int style) {
			super(parent, style);
		}

		/**
		 * Sashes are created during layout, so hooking runs after super.layout to catch newly made
		 * ones.
		 */
		public void layout(boolean changed) {
			super.layout(changed);
			hookSashListeners();
		}

		public void layout(Control[] children) {
			super.layout(children);
			hookSashListeners();
		}

		private void hookSashListeners() {
			purgeSashes();
			Control[] children = getChildren();
			for (int i = 0; i < children.length; i++) {
				if (children[i] instanceof Sash) {
					Sash sash = (Sash) children[i];
					if (!sashes.contains(sash)) {
						sash.addListener(SWT.Paint, listener);
						sash.addListener(SWT.MouseEnter, listener);
						sash.addListener(SWT.MouseExit, listener);
						sashes.add(sash);
					}
				}
			}
		}

		private void purgeSashes() {
			Iterator iter = sashes.iterator();
			while (iter.hasNext()) {
				Sash sash = (Sash) iter.next();
				if (sash.isDisposed())
					iter.remove();
			}
		}
	}

	/**
	 * The cast relies on createContent having already set sashForm to an MDSashForm, so this must
	 * run after that assignment.
	 */
	private void hookResizeListener() {
		Listener listener = ((MDSashForm) sashForm).listener;
		Control[] children = sashForm.getChildren();
		for (int i = 0; i < children.length; i++) {
			if (!(children[i] instanceof Sash)) {
				children[i].addListener(SWT.Resize, listener);
			}
		}
	}

	public void setWeights(int[] weights) {
		m_weights = weights;
	}

	/**
	 * Only updates the field: it affects a later createContent call, does not change an existing
	 * sash form and does not store the preference.
	 */
	public final void setOrientation(boolean horizontal) {
		m_horizontal = horizontal;
	}

	protected abstract void createMasterPart(final IManagedForm managedForm,
			Composite parent);

	/**
	 * Master and details must be created before hookResizeListener so their controls get the
	 * listener, and weights come last because setWeights needs the child controls to exist.
	 */
	public void createContent(IManagedForm managedForm, Composite parent) {
		m_managedForm = managedForm;
		ScrolledForm form = managedForm.getForm();
		FormToolkit toolkit = managedForm.getToolkit();
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		parent.setLayout(layout);
		// For example, m_horizontal false gives SWT.HORIZONTAL, which places master and details
		// side by side.
		int style = (!m_horizontal) ? SWT.HORIZONTAL : SWT.VERTICAL;
		sashForm = new MDSashForm(parent, style);
		toolkit.adapt(sashForm, false, false);
		sashForm.setMenu(parent.getMenu());
		sashForm.setLayoutData(new GridData(GridData.FILL_BOTH));
		createMasterPart(managedForm, sashForm);
		createDetailsPart(managedForm, sashForm);
		hookResizeListener();
		createToolBarActions(managedForm);
		form.updateToolBar();
		if (m_weights != null) {
			sashForm.setWeights(m_weights);
		}
	}

	private void createDetailsPart(IManagedForm mform, Composite parent) {
		detailsPart = new DetailsPart(mform, parent, SWT.NULL);
		mform.addPart(detailsPart);
		registerPages(detailsPart);
	}

	public SashForm getSashForm() {
		return sashForm;
	}

	/**
	 * Hook toolbar actions and add them to the toolbar.
	 * 
	 * @param managedForm
	 */
	protected void createToolBarActions(IManagedForm managedForm) {
		// The horizontal action starts checked when m_horizontal is false, matching the sash style
		// chosen in createContent.
		HorizontalAction h = new HorizontalAction(managedForm, sashForm,
				!m_horizontal);
		VerticalAction v = new VerticalAction(managedForm, sashForm,
				m_horizontal);
		
		if(m_preferenceId != null){
			hookOrientationListener(h);
			hookOrientationListener(v);		
		}	
		
		managedForm.getForm().getToolBarManager().add(h);
		managedForm.getForm().getToolBarManager().add(v);
	}

	private void hookOrientationListener(OrientationAction action) {
		action.addPropertyChangeListener(new IPropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				if(OrientationAction.ORIENTATION_CHANGE.equals(event.getProperty())) {
					Integer newOrientation = (Integer)event.getNewValue();
					// For example, choosing the vertical action fires SWT.VERTICAL, which stores
					// true; the next construction reads that true back and createContent maps it
					// to SWT.VERTICAL again.
					storeHorizontal(newOrientation.intValue() != SWT.HORIZONTAL);						
				}
			}			
		});
	}

	/**
	 * Flush master/details blocks.
	 * 
	 */
	public void flush() {
		// Drops the cache limit to 0 and pushes empty selections so that cached detail pages are
		// released, then restores the previous limit.
		int limit = detailsPart.getPageLimit();
		detailsPart.setPageLimit(0);
		detailsPart.selectionChanged(null, new StructuredSelection());
		detailsPart.selectionChanged(null, new StructuredSelection());
		detailsPart.setPageLimit(limit);
	}

	/**
	 * m_managedForm is set in createContent, so painting relies on that call having happened; the
	 * sash is filled with the toolbar background only while the hover flag set on MouseEnter is
	 * present.
	 */
	private void onSashPaint(Event e) {
		sashForm.layout(true, true);
		Sash sash = (Sash) e.widget;
		FormColors colors = m_managedForm.getToolkit().getColors();
		boolean vertical = (sash.getStyle() & SWT.VERTICAL) != 0;
		GC gc = e.gc;
		Boolean hover = (Boolean) sash.getData("hover"); //$NON-NLS-1$
		gc.setBackground(colors.getColor(IFormColors.TB_BG));
		gc.setForeground(colors.getColor(IFormColors.TB_BORDER));
		Point size = sash.getSize();
		if (vertical) {
			if (hover != null) {
				gc.fillRectangle(0, 0, size.x, size.y);
			}
		} else {
			if (hover != null)
				gc.fillRectangle(0, 0, size.x, size.y);
		}
	}
}
