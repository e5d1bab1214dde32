/*
 * Builds a wizard page laid out as a two-column grid: an optional top control from the subclass
 * spanning both columns, a checkbox tree beside a column of Select All and Deselect All buttons,
 * and an optional bottom control. createControl runs initialize first and then builds each part in
 * that order. createContents creates the CheckedStateManager that the buttons, the completion
 * check and getSelectedItems all go through, so they only work after it has run. The page counts
 * as complete only while at least one item is checked, and this is re-evaluated after every check
 * change or button press.
 */
package com.lansatra.mc.core.wizards;

import com.lansatra.mc.core.checkedstate.CheckedStateManager;
import com.lansatra.mc.core.checkedstate.ContainerProviderModifier;
import com.lansatra.mc.core.checkedstate.SetProviderModifier;

import java.util.Collection;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Abstract class that takes care of common layout and logic needed for a jface wizardpage based
 * on a CheckboxTreeViewer and buttons to select all/deselect all, with optional
 * top and bottom containers supplied by subclasses.
 */
public abstract class TreeContentProviderWizardPage extends WizardPage {
	/**
	 * Assigned in createContents, so it stays null until createControl has built the tree.
	 */
	private CheckedStateManager m_checkManager;
	/**
	 * Read only inside createContents, so setSelectAllAtStart must be called before createControl,
	 * for example from initialize, to have any effect.
	 */
	private boolean m_selectAllAtStart;
	
	public TreeContentProviderWizardPage(String pageName)  {
		super(pageName);
	}

	protected void initialize() {
		// Can be overridden by subclasses that need initialization
		// before the gui is created.
	}
	
	public void createControl(Composite parent) {
		// Runs before any widget exists, so subclasses can prepare state such as the select-all
		// flag.
		initialize();
		// Create layout data
		Composite control = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		// The tree and the button column share one row; the top control spans both columns.
		layout.numColumns = 2;
		control.setLayout(layout);
		// Top container, handled by subclass
		{
			Control topContainer = createTopContainer(control);
			if (topContainer != null) {
				GridData topData = new GridData(SWT.FILL, SWT.FILL, true, false);
				topData.horizontalSpan = 2;
				topContainer.setLayoutData(topData);	
			}
		}
		// Container with treeview
		{
			GridData contentsData = new GridData(SWT.FILL, SWT.FILL, true, true);
			Composite contents = createContents(control);
			contents.setLayoutData(contentsData);
		}
		// Create buttons
		{
			GridData buttonData = new GridData(SWT.FILL, SWT.FILL, false, true);
			Composite buttonContainer = createButtonContainer(control);
			buttonContainer.setLayoutData(buttonData);
		}
		// Bottom container, handled by subclass
		{
			Control bottomContainer = createBottomContainer(control);
			if (bottomContainer != null) {
				GridData bottomData = new GridData(SWT.FILL, SWT.FILL, true, false);
				// A span of 1 puts the bottom control in the first column only, directly under the
				// tree.
				bottomData.horizontalSpan = 1;
				bottomContainer.setLayoutData(bottomData);	
			}
		}
		
		setControl(control);
	}
	/**
	 * Subclasses configure the viewer's providers and input here; it runs before the
	 * CheckedStateManager wraps the viewer.
	 */
	protected abstract void initializeViewer(TreeViewer viewer);
	protected Control createBottomContainer(Composite parent) {
		return null;
	}

	protected Control createTopContainer(Composite parent) {
		return null;
	}

	protected Composite createButtonContainer(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth=0;
		layout.marginHeight=0;
		layout.makeColumnsEqualWidth = true;
		container.setLayout(layout);
		// Each handler changes the checks through the manager and then recomputes completeness
		// itself, rather than relying on the viewer's check-state listener.
		createButtonWithHandler(container, Messages.TreeContentProviderWizardPage_SELECT_ALL_TEXT, new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				m_checkManager.selectAll();
				updatePageComplete();
		}});
		createButtonWithHandler(container, Messages.TreeContentProviderWizardPage_DESELECT_ALL_TEXT, new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				m_checkManager.deselectAll();
				updatePageComplete();
		}});
		return container;
	}
	private Control createButtonWithHandler(Composite parent, String text, SelectionListener listener) {
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		Button button = new Button(parent, SWT.NONE);
		button.setText(text);
		button.addSelectionListener(listener);
		button.setLayoutData(gridData);
		return button;
	}

	protected void updatePageComplete() {
		// asyncExec defers the check to the display's event loop, so the count is read after the
		// current event finishes. With three checked items, size 3 > 0 marks the page complete;
		// after Deselect All, size 0 marks it incomplete.
		m_checkManager.getViewer().getTree().getDisplay().asyncExec(new Runnable() {
			public void run() {
				setPageComplete(getSelectedItems().size() > 0); 
			}
		});
	}
	
	protected Composite createContents(Composite parent) {
		CheckboxTreeViewer ctw = new CheckboxTreeViewer(parent);
		initializeViewer(ctw);
		m_checkManager = new CheckedStateManager(ctw);
		ContainerProviderModifier containerModifier = new ContainerProviderModifier(m_checkManager);
		SetProviderModifier setProviderModifier = new SetProviderModifier();
		// The container modifier is given the manager itself; both modifiers are registered with
		// the manager before any selection happens.
		m_checkManager.addModifierProvider(containerModifier);
		m_checkManager.addModifierProvider(setProviderModifier);

		// Tell the wizard if the page is complete or not
		setPageComplete(false);
		// Routes every user check or uncheck in the tree through the same deferred completeness
		// check.
		ctw.addCheckStateListener(new ICheckStateListener() {
			public void checkStateChanged(CheckStateChangedEvent event) {
				updatePageComplete();
			}
		});
		// Selecting everything up front lets the page start complete when the tree has items.
		if (m_selectAllAtStart) {
			m_checkManager.selectAll();
			updatePageComplete();
		}
		// Returns the tree control so createControl can attach its grid layout data.
		return ctw.getTree();
	}
	
	protected void setSelectAllAtStart(boolean selectAllAtStart) {
		m_selectAllAtStart = selectAllAtStart;
	}

	public Collection getSelectedItems() {
		// The completion check counts this collection's size, so its contents decide whether the
		// wizard may proceed.
		return m_checkManager.getAllChecked();
	}
	
}
