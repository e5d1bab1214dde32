package com.lansatra.mc.core.sections;

import com.lansatra.mc.core.ui.MCLayoutFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.SectionPart;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * A {@link SectionPart} which can hold any number of {@link SectionPart}'s.
 */
public abstract class MultiSectionPart extends MCClientSectionPart {

	private Composite m_parent;
	private List<SectionPart> m_parts = new ArrayList<SectionPart>();

	public MultiSectionPart(Composite parent, FormToolkit toolkit, int style, String sectionIdentifier) {
		super(parent, toolkit, style, sectionIdentifier);
	}

	/**
	 * Initializes the {@link SectionPart}'s in the given parent
	 * 
	 * @param parent
	 *            the parent of the {@link SectionPart}'s
	 */
	protected abstract void initSectionPart(Composite parent);

	/* (non-Javadoc)
	 * @see com.lansatra.mc.core.sections.MCClientSectionPart#createClient(org.eclipse.ui.forms.IManagedForm, org.eclipse.ui.forms.widgets.FormToolkit, org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Composite createClient(
			IManagedForm managedForm, FormToolkit formToolkit, Composite section) {
		// Replaces the section's own layout with a one-column, margin-free one.
		getSection().setLayout(MCLayoutFactory.createMarginFreeFormPageLayout(1));
		m_parent = formToolkit.createComposite(section, SWT.NONE);
		formToolkit.adapt(m_parent);
		initSectionPart(m_parent);
		// No layout was set during initialization, so set one now.
		if (m_parent.getLayout() == null) {
			// Makes a grid with one column per child, so all children sit in a single row.
			update();
		}
		return m_parent;
	}

	/**
	 * Used for adding {@link SectionPart}'s to the {@link MultiSectionPart}
	 * 
	 * @param sp
	 *            the new {@link SectionPart} to be added to the {@link MultiSectionPart}
	 */
	public final void addSectionPart(SectionPart sp) {
		// Needs a managed form, so this works only after the part is initialized.
		getManagedForm().addPart(sp);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.widthHint = WIDTH_HINT;
		// A fixed height hint of 150, three times the default HEIGHT_HINT of 50.
		gd.heightHint = 150;
		sp.getSection().setLayoutData(gd);
		m_parts.add(sp);
		sp.refresh();
		// Once the client exists, the grid gets a column for the new part, as removeSectionPart
		// takes one away. During createClient the layout is left to it.
		if (getSection().getClient() != null) {
			update();
		}
	}

	/**
	 * Clears the contents of the section, remove and dispose of all of the children
	 */
	public void clear() {
		// Copied to an array first, because removeSectionPart changes m_parts and would break
		// iteration over the live list.
		SectionPart[] parts = getChildren().toArray(new SectionPart[0]);
		for (int n = 0; n < parts.length; n++) {
			removeSectionPart(parts[n]);
		}
	}

	/**
	 * Used for getting the parent of the {@link MultiSectionPart}
	 */
	public final Composite getSectionParent() {
		return m_parent;
	}

	/**
	 * Used for retrieving the {@link SectionPart} list
	 * 
	 * @return the unmodifiable {@link List} of {@link SectionPart}'s the {@link MultiSectionPart}
	 *         contains
	 */
	public final List<SectionPart> getChildren() {
		return Collections.unmodifiableList(m_parts);
	}

	/**
	 * Used for removing {@link SectionPart}'s from the {@link MultiSectionPart}
	 * 
	 * @param sp
	 *            the {@link SectionPart} to remove
	 */
	public final void removeSectionPart(SectionPart sp) {
		getManagedForm().removePart(sp);
		m_parts.remove(sp);
		sp.dispose();
		// The part is disposed before its section widget; update then recomputes the column count,
		// e.g. three children become two columns.
		sp.getSection().dispose();
		update();
	}

	/**
	 * Updates the main {@link Composite} with a new layout with one column per child, then lays out
	 * the section and all its children with flushed caches
	 */
	public void update() {
		// With three children this makes three equal-priority columns and no spacing or margins
		// between them.
		GridLayout layout = new GridLayout(getChildren().size(), false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 0;
		getSectionParent().setLayout(layout);
		getSection().layout(true, true);
	}

}
