/*
 * Builds a wizard page split into a checkbox list of detail parts and a stack that holds each
 * part's controls, where choosing or checking a list entry brings that part's controls to the
 * front. Subclasses fill the shared part list in registerDetailParts, which createControl calls
 * before any widgets exist, so the detail stack and the list both see every registered part. The
 * page reports the message, error message and message type of the part on show, and it asks the
 * wizard container to refresh its message area after each switch. It also implements the
 * preference page container calls for refreshing buttons, message and title by passing them on to
 * the wizard container.
 */
package com.lansatra.mc.core.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.preference.IPreferencePageContainer;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.part.PageBook;

/**
 * Abstract because it declares itself a check state listener without a checkStateChanged body, so
 * each concrete subclass supplies that method, which createMaster registers on the viewer.
 */
public abstract class MasterDetailWizardPage extends WizardPage implements IMessageProvider, IPreferencePageContainer,
		ICheckStateListener {
	/**
	 * Gives every column the same image and name of the element; it casts each element to
	 * IWizardPageDetailPart, so the viewer input may only hold detail parts.
	 */
	protected static class DetailLabelProvider extends LabelProvider implements ITableLabelProvider {
		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			return ((IWizardPageDetailPart) element).getImage();
		}

		@Override
		public String getColumnText(Object element, int columnIndex) {
			return ((IWizardPageDetailPart) element).getName();
		}
	}

	protected class DetailPartSelectionListener implements ISelectionChangedListener {
		@Override
		public void selectionChanged(SelectionChangedEvent event) {
			onDetailSelection(event.getSelection());
		}
	}

	/**
	 * Turns checking or unchecking an entry into a one-element selection, so a check toggle also
	 * shows that entry's detail part.
	 */
	protected class CheckStateListener implements ICheckStateListener {
		@Override
		public void checkStateChanged(CheckStateChangedEvent event) {
			onDetailSelection(new StructuredSelection(event.getElement()));
		}
	}

	/**
	 * Parts in registration order; this same list object is the master viewer's input and the
	 * source of the detail controls.
	 */
	private ArrayList<IWizardPageDetailPart> m_detailParts = new ArrayList<IWizardPageDetailPart>();

	private PageBook m_pageBook;

	/**
	 * Null until the first selection or check; while null, the message getters fall back to
	 * WizardPage's own values.
	 */
	private IWizardPageDetailPart m_activeDetailPart;

	private Group m_detailGroup;

	protected MasterDetailWizardPage(String pageName, String title, ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
	}

	/**
	 * Shows the detail part that is the first element of the given selection.
	 * 
	 * @param selection
	 *            the selection in the master viewer
	 */
	protected void onDetailSelection(ISelection selection) {
		// Selections of other kinds and empty ones are ignored, which leaves the current part on
		// show.
		if (selection instanceof IStructuredSelection && !selection.isEmpty()) {
			IStructuredSelection structuredSelection = (IStructuredSelection) selection;
			IWizardPageDetailPart detailPart = (IWizardPageDetailPart) structuredSelection.getFirstElement();

			setActiveDetailPart(detailPart);
			updateMessage();
		}
	}

	/**
	 * Needs createControl to have run, since it uses the page book and the detail group built
	 * there.
	 */
	private void setActiveDetailPart(IWizardPageDetailPart detailPart) {
		if (m_activeDetailPart != null) {
			m_activeDetailPart.setVisible(false);
		}
		m_activeDetailPart = detailPart;
		// The part's control must be a child of the page book, as createDetail makes it, or the
		// page book cannot show it.
		m_pageBook.showPage(detailPart.getControl());
		m_activeDetailPart.setVisible(true);
		// The detail group's title follows the active part's name.
		m_detailGroup.setText(detailPart.getName());
	}

	/**
	 * Implementations add their parts through addDetailPart; createControl calls this once, before
	 * the widgets are built.
	 */
	public abstract void registerDetailParts();

	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);

		// Must come before createClient: createDetail creates controls only for parts already in
		// the list, and the viewer's input is that list, so parts added later get no control here.
		registerDetailParts();
		GridLayout layout = new GridLayout();

		createClient(container);
		// The GridData objects set in createClient only take effect because the container gets
		// this GridLayout.
		container.setLayout(layout);
		setControl(container);
	}

	protected Composite createClient(Composite container) {
		//create the top sash form
		GridData sashFormGridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		SashForm sashForm = new SashForm(container, SWT.HORIZONTAL);

		//master
		GridData masterGridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		Composite master = createMaster(sashForm);

		master.setLayoutData(masterGridData);

		//detail
		GridData detailGridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		m_detailGroup = createDetail(sashForm);
		m_detailGroup.setLayoutData(detailGridData);

		// Both sash children exist by now, which matches the two weights; the master gets two
		// fifths of the width and the detail three fifths, e.g. 200 and 300 pixels of 500.
		sashForm.setWeights(new int[] { 2, 3 });
		sashForm.setLayoutData(sashFormGridData);
		return sashForm;
	}

	protected Group createDetail(Composite parent) {
		GridLayout layout = new GridLayout();
		Group group = new Group(parent, SWT.NONE);
		GridData pageBookGridData = new GridData(SWT.FILL, SWT.FILL, true, true);

		// Each part's control is created as a child of this page book, which shows at most one of
		// them at a time.
		m_pageBook = new PageBook(group, SWT.NONE);
		m_pageBook.setLayoutData(pageBookGridData);
		for (Iterator iterator = m_detailParts.iterator(); iterator.hasNext();) {
			IWizardPageDetailPart part = (IWizardPageDetailPart) iterator.next();
			part.createPartControl(m_pageBook);
		}
		group.setLayout(layout);
		return group;
	}

	/**
	 * Returns false when the page is not yet in a wizard container.
	 */
	protected boolean isCurrentPage() {
		IWizardContainer container = getContainer();

		if (container != null && this == container.getCurrentPage()) {
			return true;
		}
		return false;
	}

	public void addDetailPart(IWizardPageDetailPart detailPart) {
		m_detailParts.add(detailPart);
	}

	public IWizardPageDetailPart getActiveDetailPart() {
		return m_activeDetailPart;
	}

	protected Composite createMaster(Composite parent) {
		Group group = new Group(parent, SWT.NONE);
		group.setLayout(new FillLayout());
		CheckboxTableViewer viewer = CheckboxTableViewer.newCheckList(group, SWT.BORDER);

		// Registers the page itself, so both the subclass's checkStateChanged and the
		// CheckStateListener below hear each toggle.
		viewer.addCheckStateListener(this);
		viewer.addCheckStateListener(new CheckStateListener());
		initializeViever(viewer);
		return group;
	}

	/**
	 * Delegates to the active part once one has been shown; getMessage and getMessageType follow
	 * the same pattern.
	 */
	@Override
	public String getErrorMessage() {
		IWizardPageDetailPart detailPart = getActiveDetailPart();

		if (detailPart != null) {
			return detailPart.getErrorMessage();
		} else {
			return super.getErrorMessage();
		}
	}

	@Override
	public String getMessage() {
		IWizardPageDetailPart detailPart = getActiveDetailPart();

		if (detailPart != null) {
			return detailPart.getMessage();
		} else {
			return super.getMessage();
		}
	}

	@Override
	public int getMessageType() {
		IWizardPageDetailPart detailPart = getActiveDetailPart();

		if (detailPart != null) {
			return detailPart.getMessageType();
		} else {
			return super.getMessageType();
		}
	}

	/**
	 * Returns the internal list itself, the same object the master viewer uses as input.
	 */
	protected Collection getDetailParts() {
		return m_detailParts;
	}

	/**
	 * Sets up the content, labels and selection handling of the master viewer.
	 * 
	 * @param viewer
	 *            the master viewer
	 */
	protected void initializeViever(StructuredViewer viewer) {
		viewer.setContentProvider(new ArrayContentProvider());
		// Rows follow the order of the page's part list, which is registration order.
		viewer.setInput(getDetailParts());
		viewer.setLabelProvider(new DetailLabelProvider());
		// Changing the highlighted row goes through onDetailSelection, just as a check toggle
		// does.
		viewer.addSelectionChangedListener(new DetailPartSelectionListener());
	}

	/**
	 * No preference store is offered to the parts.
	 */
	public IPreferenceStore getPreferenceStore() {
		return null;
	}

	/**
	 * These three calls assume the page is already in a wizard container, unlike isCurrentPage,
	 * which checks for null.
	 */
	public void updateButtons() {
		getContainer().updateButtons();
	}

	public void updateMessage() {
		getContainer().updateMessage();
	}

	public void updateTitle() {
		getContainer().updateTitleBar();
	}

}
