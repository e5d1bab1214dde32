package com.lansatra.mc.core.formpage.internal;

import com.lansatra.mc.core.CorePlugin;
import com.lansatra.mc.core.misc.WorkbenchPartPropertySheets;

import java.text.MessageFormat;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jface.dialogs.IPageChangedListener;
import org.eclipse.jface.dialogs.PageChangedEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPersistableEditor;
import org.eclipse.ui.ISaveablePart2;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.IFormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * A superclass with common functionality for JRockit Mission Control form editors, such as save all parts that can be saved
 * and restoring editor settings.
 */
public abstract class MCFormEditor extends FormEditor implements ISaveablePart2 {
	
	/**
	 * Keeps the property sheets' active part following the selected editor page. Selecting a page
	 * that is not an IWorkbenchPart leaves the previous part active.
	 */
	private static class PageChangeListener implements IPageChangedListener {
		
		private final WorkbenchPartPropertySheets m_page;
		
		PageChangeListener(WorkbenchPartPropertySheets page) {
			this.m_page = page;
		}

		public void pageChanged(PageChangedEvent event) {
			if (event.getSelectedPage() instanceof IWorkbenchPart) {
				m_page.setActivePart((IWorkbenchPart)event.getSelectedPage());
			}
		}
	}

	private PageChangeListener m_propertySheetPageChangeListener;

	public boolean isSaveOnCloseNeeded() {
		int count = pages.size();
		for (int i = 0; i < count; i++) {
			IFormPage page = (IFormPage) pages.get(i);
			if (page.isSaveOnCloseNeeded()) {
				return true;
			}
		}
		
		return false;
	}

	@Override
	public boolean isDirty() {
		int count = pages.size();
		for (int i = 0; i < count; i++) {
			IFormPage page = (IFormPage) pages.get(i);
			if (page.isDirty()) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Asks each page in the page list to perform a Save operation.
	 * 
	 * @param monitor
	 *            a progress monitor
	 */
	public void doSave(IProgressMonitor monitor) {
		try {
			// Counts only pages needing save. With none, no task is started, but done() still runs
			// in finally.
			int totalWork = getSaveablePageCount();
			if (totalWork > 0) {
				monitor.beginTask(MessageFormat.format(Messages.SAVING_X_NUMBER_OF_PARTS0, getTitle()), totalWork);
				doSavePages(monitor, totalWork);
				// Fired after saving so the workbench queries isDirty again.
				firePropertyChange(IEditorPart.PROP_DIRTY);
			}
		} finally {
			monitor.done();
		}
	}

	/**
	 * Iterate over each of the page elements and save it with doSavePage.
	 * 
	 * @param monitor
	 * @param totalWork
	 */
	protected void doSavePages(IProgressMonitor monitor, int totalWork) {
		for (int i = 0; i < pages.size(); i++) {
			doSavePage(monitor, (IFormPage) pages.get(i));
		}
	}

	/**
	 * Save a single page.
	 * 
	 * @param monitor
	 * @param page
	 *            page element to save
	 */
	protected void doSavePage(IProgressMonitor monitor, IFormPage page) {
		// Uses the same test as getSaveablePageCount, so the pages saved here match the counted
		// work.
		if (page.isSaveOnCloseNeeded()) {
			monitor.subTask(MessageFormat.format(Messages.MCFormEditor_SAVEING_PAGE_X, page.getTitle()));
			page.doSave(new SubProgressMonitor(monitor, 1));
			monitor.worked(1);
		}
	}

	/**
	 * @return number of pages that can be saved.
	 */
	private int getSaveablePageCount() {
		int totalWork = 0;
		for (int i = 0; i < pages.size(); i++) {
			IFormPage page = (IFormPage) pages.get(i);
			if (page.isSaveOnCloseNeeded()) {
				totalWork++;
			}
		}

		return totalWork;
	}

	/**
	 * Creates the Form toolkit belonging to the specified Display.
	 * 
	 * @param display
	 * @return the Form toolkit
	 */
	@Override
	protected FormToolkit createToolkit(Display display) {
		return new FormToolkit(CorePlugin.getDefault().getFormColors(display));
	}
	
	public void restoreState(IMemento memento) {
		// Every persistable page reads from the same memento.
		for (int n = 0; n < pages.size(); n++) {
			if (pages.get(n) instanceof IPersistableEditor) {
				((IPersistableEditor) pages.get(n)).restoreState(memento);
			}
		}
	}

	public void saveState(IMemento memento) {
		for (int n = 0; n < pages.size(); n++) {
			if (pages.get(n) instanceof IPersistableEditor) {
				((IPersistableEditor) pages.get(n)).saveState(memento);
			}
		}
	}
	
	/** 
	 * Instantiates a new WorkbenchPartPropertySheets object and makes sure the instance's activePart is set properly.
	 * @return the new {@link WorkbenchPartPropertySheets} object.
	 */
	protected final WorkbenchPartPropertySheets createWorkBenchPropertySheets() {
		// Removes the previous listener first, so repeated calls never leave two listeners
		// updating different property sheets.
		cleanUpPageChangeListener();
		// Starts from the current page, so the sheets show the right part before the first page
		// change.
		IWorkbenchPart p = getActivePageInstance();
		WorkbenchPartPropertySheets workBenchPropertySheets = new WorkbenchPartPropertySheets(pages, p);
		m_propertySheetPageChangeListener = new PageChangeListener(workBenchPropertySheets);
		addPageChangedListener(m_propertySheetPageChangeListener);
		return workBenchPropertySheets;
	}
	
	/**
	 * Removes the property sheets page change listener, if any.
	 */
	protected final void cleanUpPageChangeListener() {
		// Does nothing when no listener is registered, so it can be called repeatedly.
		if (m_propertySheetPageChangeListener != null) {
			removePageChangedListener(m_propertySheetPageChangeListener);
			m_propertySheetPageChangeListener = null;
		}
	}
}
