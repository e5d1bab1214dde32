/*
 * Shows each form page contribution as a tab only while a selector part has it selected.
 * Subclasses add every item once, through addFormPageContributionItem from
 * initializeFormPageContributions, which createPages runs; the addPage overloads and addPages here
 * throw. Each selection change reaches show, which builds new tabs over the pages' existing
 * controls, drops the old tabs and re-activates a remembered item, so tab and page indexes differ
 * and two helpers translate between them. createPageContainer arranges the selector, a one-pixel
 * line and the main area by navigator position.
 */
package com.lansatra.mc.core.formpage.internal;

import com.lansatra.mc.core.CorePlugin;
import com.lansatra.mc.core.formpage.FormPageContribution;
import com.lansatra.mc.core.formpage.FormPageContributionItem;
import com.lansatra.mc.core.formpage.IFormPageSelectorPart;
import com.lansatra.mc.core.idesupport.StandardPerspective;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.ISafeRunnable;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.IFormColors;
import org.eclipse.ui.forms.editor.IFormPage;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.part.MultiPageEditorPart;
import org.eclipse.ui.part.MultiPageEditorSite;

/**
 * An abstract base for MCFormEditors utilizing an IFormPageSelectorPart to choose which contributions are shown as
 * tabs.
 * 
 * Clients should subclass this class and add their contributions in
 * {@link ToolbarFormEditor#initializeFormPageContributions()}.
 */
public abstract class ToolbarFormEditor extends MCFormEditor {

	/**
	 * Accepted values for setNavigatorPosition and setTabPosition; the tab position takes only TOP
	 * or BOTTOM.
	 */
	public static final String BOTTOM = "bottom"; //$NON-NLS-1$
	public static final String TOP = "top"; //$NON-NLS-1$
	public static final String LEFT = "left"; //$NON-NLS-1$
	public static final String RIGHT = "right"; //$NON-NLS-1$

	/**
	 * Defaults are a selector left of the main area and tabs at the bottom.
	 */
	private String m_navigatorPosition = LEFT;
	private String m_tabPosition = BOTTOM;

	private static final class AddPageNotSupportedException extends RuntimeException {
		private static final long serialVersionUID = -6808162764192677901L;

		public AddPageNotSupportedException() {
			super("AddPage not supported. Use addCategory and addCategoryPage instead."); //$NON-NLS-1$
		}
	}

	/**
	 * Replaced through setSelector; only a selector set before createPageContainer runs gets its
	 * control built.
	 */
	private IFormPageSelectorPart m_selectorPart = new EmptySelectorPart();

	/**
	 * Items currently shown as tabs, in tab order: tab i shows the page of item i, which is how
	 * tab and page indexes are translated.
	 */
	private List m_selectedItems = Collections.emptyList();

	/**
	 * Remembers, per item list, which item was active when that selection was left, so returning
	 * to it restores the tab; holds at most 16 entries.
	 */
	private Map<Collection<FormPageContributionItem>, FormPageContribution> m_activeAmongSelectedMap = new HashMap<>();

	private boolean m_visibleSelector = true;

	/**
	 * Main area returned by createPageContainer; MultiPageEditorPart builds its tab folder inside
	 * it, and so does createPages when tabs go to the top.
	 */
	private Composite m_tabParent;

	/**
	 * Null until createSelector runs; its exclude flag carries the selector's visibility.
	 */
	private GridData m_toolbarLayoutData;

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.forms.editor.FormEditor#addPage(org.eclipse.ui.forms.editor.IFormPage)
	 */
	public int addPage(IFormPage page) throws PartInitException {
		// Pages enter the editor only through addFormPageContributionItem, which keeps tabs tied
		// to contribution items.
		throw new AddPageNotSupportedException();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.forms.editor.FormEditor#addPage(int, org.eclipse.ui.forms.editor.IFormPage)
	 */
	public void addPage(int index, IFormPage page) throws PartInitException {
		throw new AddPageNotSupportedException();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.forms.editor.FormEditor#setFocus()
	 */
	public void setFocus() {
		// Focus goes to the selector while it is shown, otherwise to the tab folder.
		if (isToolbarVisible()) {
			getSelectorPart().getPartControl().setFocus();
		} else {
			getContainer().setFocus();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.part.MultiPageEditorPart#addPage(org.eclipse.swt.widgets.Control)
	 */
	public int addPage(Control control) {
		throw new AddPageNotSupportedException();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.part.MultiPageEditorPart#addPage(int, org.eclipse.swt.widgets.Control)
	 */
	public void addPage(int index, Control control) {
		throw new AddPageNotSupportedException();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.part.MultiPageEditorPart#addPage(org.eclipse.ui.IEditorPart, org.eclipse.ui.IEditorInput)
	 */
	public int addPage(IEditorPart editor, IEditorInput input) {
		throw new AddPageNotSupportedException();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.part.MultiPageEditorPart#addPage(int, org.eclipse.ui.IEditorPart, org.eclipse.ui.IEditorInput)
	 */
	@Override
	public void addPage(int index, IEditorPart editor, IEditorInput input) {
		throw new AddPageNotSupportedException();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.forms.editor.FormEditor#addPages()
	 */
	@Override
	public final void addPages() {
		throw new AddPageNotSupportedException();
	}

	/**
	 * Compares by identity against the item's page; -1 means the page never reached pages.
	 */
	protected int getAbsolutPageIndex(FormPageContributionItem item) {
		for (int index = 0; index < pages.size(); index++) {
			if (pages.get(index) == item.getFormPage()) {
				return index;
			}
		}
		return -1;
	}

	protected abstract void initializeFormPageContributions();

	/**
	 * The new page goes after all existing pages. Its form heading mirrors the tab label and icon.
	 * An item whose page could not be added is set invisible, so that no tab is shown for it.
	 */
	public void addFormPageContributionItem(FormPageContributionItem item, IEditorInput editorInput) throws PartInitException {
		int index = pages.size();
		addPageSafe(index, item.getFormPage(), editorInput);
		// addPageSafe logs a PartInitException instead of rethrowing, so a failed add shows only
		// as the page missing from pages.
		if (getAbsolutPageIndex(item) == -1) {
			item.setVisible(Boolean.FALSE);
			return;
		}
		setPageImage(index, item.getIcon());
		setPageText(index, item.getLabel());
		ScrolledForm form = item.getFormPage().getManagedForm().getForm();
		form.setText(item.getLabel());
		form.setImage(item.getIcon());
	}

	private void addPageSafe(int index, IFormPage page, IEditorInput editorInput) {
		try {
			super.addPage(index, page, editorInput);
		} catch (PartInitException e) {
			CorePlugin.getDefault().getLogger().log(
					Level.SEVERE,
					"Could not add a FormPageContribution of class " + page.getClass().getName() + ". Page will be removed.", //$NON-NLS-1$ //$NON-NLS-2$
					e);
		}
	}

	/**
	 * The tab at index must already exist, since setPageText reads it from the tab folder; setting
	 * the index before registering keeps it equal to the page's slot.
	 */
	protected void configurePage(int index, IFormPage page) throws PartInitException {
		setPageText(index, page.getTitle());
		page.setIndex(index);
		registerPage(index, page);
	}

	/**
	 * Adds the page only once; index -1 appends, any other index inserts and shifts later pages
	 * up.
	 */
	private void registerPage(int index, Object page) throws PartInitException {
		if (!pages.contains(page)) {
			if (index == -1) {
				pages.add(page);
			} else {
				pages.add(index, page);
			}
		}
	}

	@Override
	public void dispose() {
		// Works on a copy of pages. Each site is disposed before its page, and a page that fails
		// to dispose is logged so the rest are still disposed.
		IFormPage[] formPages = pages.toArray(new IFormPage[0]);
		for (int n = 0; n < formPages.length; n++) {
			disposeSite(formPages[n].getSite());
			try {
				formPages[n].dispose();
			} catch (Exception e) {
				CorePlugin.getDefault().getLogger().log(Level.WARNING, "Could not dispose form page!", e); //$NON-NLS-1$
			}
		}
		if (getToolkit() != null) {
			getToolkit().dispose();
		}
		m_activeAmongSelectedMap.clear();
		m_selectedItems = null;
		m_selectorPart = null;
		updateClosedWithEditor();
	}

	private void updateClosedWithEditor() {
		// Passes true only when the workbench window has no active page left.
		IWorkbenchPage p = getSite().getWorkbenchWindow().getActivePage();
		StandardPerspective.setClosedWithEditor(p == null);
	}

	protected void disposeSite(final IWorkbenchPartSite site) {
		// SafeRunner catches any exception, so one failing site cannot stop dispose; only
		// MultiPageEditorSite instances are disposed.
		SafeRunner.run(new ISafeRunnable() {

			@Override
			public void handleException(Throwable exception) {
				// nothing to do
			}

			@Override
			public void run() {
				if (site instanceof MultiPageEditorSite) {
					((MultiPageEditorSite) site).dispose();
				}
			}
		});

	}

	protected void setPageText(int pageIndex, String text) {
		// SWT rejects null tab text, so null becomes an empty string.
		getMultiPageItem(pageIndex).setText(text == null ? "" : text); //$NON-NLS-1$
	}

	private CTabItem createMultiPageItem(int index, Control control, String title, Image image) {
		// Inserting at index shifts later tabs right; the control belongs to a page and is only
		// attached here.
		CTabItem item = new CTabItem(getMultiPageTabFolder(), SWT.NONE, index);
		item.setControl(control);
		item.setText(title == null ? "" : title); //$NON-NLS-1$
		item.setImage(image);
		return item;
	}

	private void setMultiPageActivePage(int pageIndex) {
		// The index is a tab index, checked against the tab count; pageChange then maps it to a
		// page.
		Assert.isTrue(pageIndex >= 0 && pageIndex < getPageCount());
		getMultiPageTabFolder().setSelection(pageIndex);
		pageChange(pageIndex);
	}

	private void removeMultiPageItem(int pageIndex) {
		CTabItem item = getMultiPageItem(pageIndex);
		// Disposing a CTabItem leaves its control alive, so the page can be shown again under a
		// new tab.
		item.dispose();
	}

	private CTabItem getMultiPageItem(int pageIndex) {
		return getMultiPageTabFolder().getItem(pageIndex);
	}

	private CTabFolder getMultiPageTabFolder() {
		return (CTabFolder) getContainer();
	}

	@Override
	protected void createPages() {
		// MultiPageEditorPart keeps its tab folder in a private field, so moving tabs to the top
		// disposes that folder and writes a new one into the field by reflection. This runs before
		// any item is added, so no tabs are lost, and m_tabParent is already set because
		// createPageContainer runs first.
		if (TOP.equals(getTabPosition())) {
			try {
				Field f = MultiPageEditorPart.class.getDeclaredField("container"); //$NON-NLS-1$
				f.setAccessible(true);
				Composite container = (Composite) f.get(this);
				container.dispose();
				container = createTopContainer(m_tabParent, SWT.TOP | SWT.FLAT);
				f.set(this, container);
			} catch (Exception e) {
				CorePlugin.getDefault().getLogger().warning(
						"Could not access CTabFolder using reflection. Will use default CTabFolder at bottom."); //$NON-NLS-1$
			}
		}
		createFormPageContributionItems();
	}

	private String getTabPosition() {
		return m_tabPosition;
	}

	private CTabFolder createTopContainer(Composite parent, int style) {
		parent.setLayout(new FillLayout());
		final CTabFolder newContainer = new CTabFolder(parent, style);
		// Replaces the selection listener the disposed default folder had, forwarding the selected
		// tab index to pageChange.
		newContainer.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				int newPageIndex = newContainer.indexOf((CTabItem) e.item);
				pageChange(newPageIndex);
			}
		});
		return newContainer;
	}

	@Override
	protected Composite createPageContainer(Composite parent) {
		Composite container = super.createPageContainer(parent);

		// Exactly one branch runs, as setNavigatorPosition accepts only the four positions.
		// Creation order sets grid order: selector, line, main area for LEFT and TOP, reversed for
		// RIGHT and BOTTOM.
		if (LEFT.equals(getNavigatorPosition()) || TOP.equals(getNavigatorPosition())) {
			createSelector(container);
			createSash(parent);
			m_tabParent = createMain(parent);
		}
		if (RIGHT.equals(getNavigatorPosition()) || BOTTOM.equals(getNavigatorPosition())) {
			m_tabParent = createMain(parent);
			createSash(parent);
			createSelector(container);
		}

		container.setLayout(createPageContainerLayout());
		// Returning the main area makes MultiPageEditorPart place its tab folder there rather than
		// beside the selector.
		return m_tabParent;
	}

	private void createSash(Composite parent) {
		GridData gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.verticalAlignment = GridData.FILL;
		// With the selector above or below, the line is one pixel high across the width; beside
		// it, one pixel wide down the height.
		if (isVertical()) {
			gd.heightHint = 1;
			gd.grabExcessHorizontalSpace = true;
		} else {
			gd.widthHint = 1;
			gd.grabExcessVerticalSpace = true;
		}
		Composite sash = new Composite(parent, SWT.NONE);
		sash.setBackground(getToolkit().getColors().getColor(IFormColors.TB_BORDER));
		sash.setLayoutData(gd);
	}

	private GridLayout createPageContainerLayout() {
		GridLayout layout = new GridLayout();
		// One column stacks selector, line and main area; three place them side by side.
		layout.numColumns = isVertical() ? 1 : 3;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 0;
		return layout;
	}

	boolean isVertical() {
		if (!getNavigatorPosition().equals(TOP) && !getNavigatorPosition().equals(BOTTOM)) {
			return false;
		} else {
			return true;
		}
	}

	private Composite createMain(Composite parent) {
		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		Composite main = getToolkit().createComposite(parent);
		main.setLayoutData(gd);
		return main;
	}

	public void setSelector(IFormPageSelectorPart selector) {
		m_selectorPart = selector;
	}

	private void createSelector(Composite container) {
		m_selectorPart.setStyle(isVertical() ? 2 : 1);
		m_selectorPart.createPartControl(getToolkit(), container);
		// The selector grabs extra width when stacked and extra height when side by side, and is
		// left out of layout while hidden.
		m_toolbarLayoutData = new GridData(SWT.FILL, SWT.FILL, isVertical(), !isVertical());
		m_toolbarLayoutData.exclude = !isSelectorVisible();
		m_selectorPart.getPartControl().setLayoutData(m_toolbarLayoutData);
		// Every selector change goes to show without forcing, so an unchanged item list does
		// nothing.
		m_selectorPart.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				show(event.getSelection(), false);
			}
		});
		// Seeds the shown items from the selector's initial selection; no tabs are built for it
		// here.
		m_selectedItems = AbstractSelectorPart.getSelectionAsFormPageContributionList(m_selectorPart.getSelection());
	}

	private boolean isSelectorVisible() {
		return m_visibleSelector;
	}

	public void show(ISelection selection, boolean forceUpdate) {
		// Ignores non-structured selections and calls made before the tab folder exists.
		if (!(selection instanceof IStructuredSelection && getContainer() != null)) {
			return;
		}
		IStructuredSelection is = (IStructuredSelection) selection;
		List formPageContributionItems = FormPageContributionToolkit.flatten(
				is.toList(),
				FormPageContributionItem.class,
				Integer.MAX_VALUE,
				true);
		// The flattened list is compared by equality with the shown list, skipping redundant
		// rebuilds unless forced.
		if (formPageContributionItems.equals(getSelectedItems()) && !forceUpdate) {
			return;
		}
		// Stored under the old list before any tab changes, so coming back to that selection
		// restores its active item.
		storeActiveContributionItem(getSelectedItems(), getActiveContributionItem());
		int oldPageCount = getPageCount();
		// Either the item remembered for this exact list or its first item; null only for an empty
		// list.
		FormPageContributionItem activeItem = getActiveContributionItem(formPageContributionItems);
		int index = 0;
		int activeInGroupLastTime = 0;
		for (Iterator it = formPageContributionItems.iterator(); it.hasNext();) {
			FormPageContributionItem item = (FormPageContributionItem) it.next();
			if (item == activeItem) {
				activeInGroupLastTime = index;
			}
			IFormPage info = item.getFormPage();
			if (info.getPartControl() == null) {
				throw new IllegalStateException("You can't call show before the contributions has been initialized."); //$NON-NLS-1$
			}
			// New tabs go after all old ones, reusing the parent composite of each page's control
			// so no page content is rebuilt. Example: 2 old tabs and 3 items create tabs 2, 3 and
			// 4.
			createMultiPageItem(oldPageCount + index, info.getPartControl().getParent(), item.getLabel(), item.getIcon());
			setPageText(oldPageCount + index, item.getLabel());
			index++;
		}
		// The selected tab index, -1 if none, read before any old tab is removed.
		int currentActive = super.getActivePage();
		// Old tabs except the selected one are removed. Before the selected tab is reached,
		// removal is at index 0, and after it at 1. Example: 3 old tabs with tab 1 selected
		// removes index 0, then index 1, and finally the removal at index 0 below removes the kept tab.
		int pickIndex = 0;
		for (int n = 0; n < oldPageCount; n++) {
			if (n != currentActive) {
				removeMultiPageItem(pickIndex);
			} else {
				pickIndex = 1;
			}
		}
		setSelectedItems(formPageContributionItems);
		// A selected old tab was kept at index 0 by the loop above and is removed last; with none
		// selected every old tab is already gone.
		if (currentActive != -1) {
			removeMultiPageItem(0);
		}
		// The remembered item's position in the new list is a tab index, converted because
		// setActivePage takes a page index.
		setActivePage(getPageIndexFromTabIndex(activeInGroupLastTime));
	}

	private FormPageContributionItem getActiveContributionItem() {
		// Maps the selected tab to the shown item at the same position; null when no tab is
		// selected or the index exceeds either list.
		int selectedIndex = getMultiPageTabFolder().getSelectionIndex();
		if (selectedIndex < 0 || selectedIndex >= getMultiPageTabFolder().getItemCount() || selectedIndex >= m_selectedItems.size()) {
			return null;
		}
		return (FormPageContributionItem) m_selectedItems.get(selectedIndex);
	}

	private void setSelectedItems(List formPageContributionItems) {
		m_selectedItems = formPageContributionItems;
	}

	private List getSelectedItems() {
		return m_selectedItems;
	}

	private void storeActiveContributionItem(
			Collection<FormPageContributionItem> formPageContributionItems,
			FormPageContributionItem item) {
		// At 16 entries one is evicted first; it is whichever key the HashMap iterates first, not
		// necessarily the oldest. Keys are the item lists themselves, so they must not change
		// after storing.
		if (m_activeAmongSelectedMap.size() > 15) {
			m_activeAmongSelectedMap.remove(m_activeAmongSelectedMap.keySet().iterator().next());
		}
		m_activeAmongSelectedMap.put(formPageContributionItems, item);
	}

	private FormPageContributionItem getActiveContributionItem(Collection formPageContributionItems) {
		// Lookup uses List equality, so an equal list built by a later show finds the stored item.
		FormPageContributionItem item = (FormPageContributionItem) m_activeAmongSelectedMap.get(formPageContributionItems);
		if (item == null) {
			if (formPageContributionItems.isEmpty()) {
				// should never be empty
				return item;
			} else {
				return (FormPageContributionItem) formPageContributionItems.iterator().next();
			}
		} else {
			return item;
		}
	}

	public void setSelectorVisible(boolean visible) {
		// Before createSelector runs only the flag is stored and createSelector applies it;
		// afterwards the layout two levels above the tab folder is redone so the selector's space
		// is freed or reclaimed.
		if (m_toolbarLayoutData != null) {
			m_toolbarLayoutData.exclude = !visible;
			getContainer().getParent().getParent().layout(true, true);
		}
		m_visibleSelector = visible;
	}

	public boolean isToolbarVisible() {
		// Reads the selector's layout data, so createSelector must have run.
		return !m_toolbarLayoutData.exclude;
	}

	protected void setTabPosition(String position) {
		// Other values are ignored; it takes effect only when set before createPages.
		if (TOP.equals(position) || BOTTOM.equals(position)) {
			m_tabPosition = position;
		}
	}

	protected IFormPageSelectorPart getSelectorPart() {
		return m_selectorPart;
	}

	protected void setNavigatorPosition(String position) {
		// Other values are ignored, so the position is always one of the four constants; it takes
		// effect only when set before createPageContainer.
		if (TOP.equals(position) || BOTTOM.equals(position) || LEFT.equals(position) || RIGHT.equals(position)) {
			m_navigatorPosition = position;
		}
	}

	private String getNavigatorPosition() {
		return m_navigatorPosition;
	}

	protected final void createFormPageContributionItems() {
		// The subclass adds its items first; then the tab folder, possibly the one rebuilt at the
		// top, gets toolkit styling and the toolbar background colour.
		initializeFormPageContributions();
		getToolkit().adapt(getMultiPageTabFolder());
		getMultiPageTabFolder().setBackground(getToolkit().getColors().getColor(IFormColors.TB_BG));
	}

	private int getTabIndexFromPageIndex(int pageIndex) {
		// Finds the page's position among the shown items; a page not shown gives tab 0. Example:
		// with pages A, B, C, D and B, D shown, page 3 maps to tab 1 and page 2 to tab 0.
		int index = 0;
		IFormPage fp = (IFormPage) pages.get(pageIndex);
		for (Iterator it = m_selectedItems.iterator(); it.hasNext();) {
			FormPageContributionItem fpg = (FormPageContributionItem) it.next();
			if (fpg.getFormPage() == fp) {
				return index;
			}
			index++;
		}
		return 0;
	}

	private int getPageIndexFromTabIndex(int tabIndex) {
		// Reverse lookup: with B and D shown over pages A, B, C, D, tab 1 maps to page 3.
		// Out-of-range tabs and pages not found give 0, so the result is never -1.
		if (tabIndex >= 0 && tabIndex < m_selectedItems.size()) {
			if (m_selectedItems.isEmpty()) {
				return 0;
			}
			IFormPage fpg = ((FormPageContributionItem) m_selectedItems.get(tabIndex)).getFormPage();
			for (int index = 0; index < pages.size(); index++) {
				if (pages.get(index) == fpg) {
					return index;
				}
			}
			return 0;
		} else {
			return 0;
		}
	}

	@Override
	protected void setActivePage(int pageIndex) {
		// The page index is mapped to its tab first, since pageChange takes tab indexes here; the
		// page is then marked active and its tab selected.
		if ((pages.size() > pageIndex) && (pages.get(pageIndex) instanceof IFormPage)) {
			pageChange(getTabIndexFromPageIndex(pageIndex));
			IFormPage activePage = (IFormPage) pages.get(pageIndex);
			activePage.setActive(true);
		}
		setMultiPageActivePage(getTabIndexFromPageIndex(pageIndex));
		updateActionBarContributor(pageIndex);
	}

	private void updatePageIndices() {
		for (int i = 0; i < pages.size(); i++) {
			Object page = pages.get(i);
			if (page instanceof IFormPage) {
				IFormPage fpage = (IFormPage) page;
				fpage.setIndex(i);
			}
		}
	}

	public void removePage(int pageIndex) {
		// Disposes the page and drops it from pages; its tab, if any, is left as is.
		IFormPage fpage = (IFormPage) pages.get(pageIndex);
		fpage.dispose();
		pages.remove(pageIndex);
		updatePageIndices();
	}

	public void removeMultiPage(int pageIndex) {
		Assert.isTrue(pageIndex >= 0 && pageIndex < getPageCount());
		getEditor(pageIndex);
		// Treats pageIndex as a tab index and disposes both the tab and its control.
		CTabItem item = getMultiPageItem(pageIndex);
		Control pageControl = item.getControl();
		item.dispose();
		if (pageControl != null) {
			pageControl.dispose();
		}
	}

	@Override
	public final int getActivePage() {
		// The tab folder's selection is a tab index; callers get the matching page index, 0 when
		// no tab is selected.
		return getPageIndexFromTabIndex(super.getActivePage());
	}

	protected final IEditorPart getEditor(int pageIndex) {
		if (pageIndex < 0 || pageIndex >= pages.size()) {
			return null;
		} else {
			return pageIndex < pages.size() ? (IEditorPart) pages.get(pageIndex) : null;
		}
	}

	@Override
	protected final void pageChange(int tabIndex) {
		// Callers pass tab indexes; the base class receives the matching page index.
		int result = getPageIndexFromTabIndex(tabIndex);
		if (result != -1) {
			super.pageChange(result);
		}
	}

	/**
	 * Equivalent to calling <code>show(getSelectorPart().getSelection(), true)</code>.
	 * Method should be called after an update to the contribution items.
	 */
	public void updateSelectedItems() {
		// Forcing rebuilds the tabs even when the item list is unchanged, so changed labels and
		// icons are applied.
		show(getSelectorPart().getSelection(), true);
	}
}
