/*
 * Shows the property sheet of whichever of several workbench parts is active, one at a time, in a
 * single control. The constructor wraps each part in a PropertySheetProxyPage. createControl
 * builds a composite with a StackLayout, and a proxy's own sheet is created only when it first
 * becomes active. Selection, focus and action bars go to the active proxy only. createControl must
 * run before setActivePart, because setActive uses getControl() as the parent for new sheets.
 */
package com.lansatra.mc.core.misc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.SubActionBars;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.PropertySheetPage;

/**
 * Implementation of IPropertySheetPage which is used to display IPropertySheetPage created for
 * arbitrary workbench parts and then exposes them through one UI
 */
public class WorkbenchPartPropertySheets implements IPropertySheetPage {

	/**
	 * One part's sheet, the container it is drawn in, and the SubActionBars the sheet contributes
	 * to; container stays null until createControl runs.
	 */
	class PropertySheetProxyPage implements ISelectionChangedListener, IPropertySheetPage {
		IWorkbenchPart workbenchPart;
		IPropertySheetPage sheet;
		Composite container;
		SubActionBars subActionBars;

		PropertySheetProxyPage(IWorkbenchPart part) {
			workbenchPart = part;
		}

		public void createControl(Composite parent) {
			// The part's adapter supplies the sheet if it returns an IPropertySheetPage; any other
			// result, null included, falls back to a default PropertySheetPage.
			Object sheetCandidate = workbenchPart.getAdapter(IPropertySheetPage.class);
			
			if (sheetCandidate instanceof IPropertySheetPage) {
				sheet = (IPropertySheetPage)sheetCandidate;
			} else {
				sheet = new PropertySheetPage();
			}
			container = new Composite(parent, SWT.NONE);
			container.setLayout(new FillLayout());
			
			sheet.createControl(container);
			// listen to selection changes.
			if ((workbenchPart.getSite() != null) && workbenchPart.getSite().getSelectionProvider() != null) {
				workbenchPart.getSite().getSelectionProvider().addSelectionChangedListener(this);
				// Feeds the provider's current selection in straight away, so the new sheet has
				// content before the first change event arrives.
				selectionChanged(workbenchPart, workbenchPart.getSite().getSelectionProvider().getSelection());
			}
		}

		public void selectionChanged(SelectionChangedEvent event) {
			// The listener stays registered until dispose, so events that arrive after the sheet's
			// control is gone are dropped here.
			if (sheet.getControl() != null && !sheet.getControl().isDisposed()) {
				sheet.selectionChanged(workbenchPart, event.getSelection());
			}
		}

		/**
		 * Unhooks the selection listener and disposes the sheet and its action bars.
		 */
		public void dispose() {
			// dispose runs for every proxy, including ones never shown, so sheet and subActionBars
			// may still be null.
			if ((workbenchPart.getSite() != null) && workbenchPart.getSite().getSelectionProvider() != null) {
				workbenchPart.getSite().getSelectionProvider().removeSelectionChangedListener(this);
			}
			if (sheet != null) {
				sheet.dispose();
			}
			if (subActionBars != null) {
				subActionBars.dispose();
			}
		}

		public Control getControl() {
			return container;
		}

		public void setActionBars(IActionBars parentActionBars) {
			if (parentActionBars == null)
				return;

			// The SubActionBars are built and handed to the sheet only on the first call; later
			// activations reuse them.
			if (subActionBars == null) {
				subActionBars = new SubActionBars(parentActionBars);
				sheet.setActionBars(subActionBars);
			}
			// Each activation replaces the parent's toolbar, menu and status line items with this
			// sheet's items, so only the active sheet's contributions are visible.
			fillContributionManager(parentActionBars.getToolBarManager(), subActionBars.getToolBarManager());
			fillContributionManager(parentActionBars.getMenuManager(), subActionBars.getMenuManager());
			fillContributionManager(parentActionBars.getStatusLineManager(), subActionBars.getStatusLineManager());

		}

		private void fillContributionManager(IContributionManager parent, IContributionManager child) {
			if (parent != null) {
				parent.removeAll();
				List items = getItemsSortedById(child);
				for (Iterator it = items.iterator(); it.hasNext();) {
					parent.add((IContributionItem)it.next());
				}
				parent.update(true);
			}
		}

		private List getItemsSortedById(IContributionManager child) {
			List<IContributionItem> list = new ArrayList<IContributionItem>();
			list.addAll(Arrays.asList(child.getItems()));
			// Sorts by id, so ids "b","a" come out as "a","b"; an item with a null id compares
			// equal to any other item.
			Collections.sort(list, new Comparator<IContributionItem>() {
				public int compare(IContributionItem first, IContributionItem second) {
					if (first.getId() != null && second.getId() != null) {
						return first.getId().compareTo(second.getId());
					} else {
						return 0;
					}
				}
			});
			return list;
		}

		public void setFocus() {
			sheet.setFocus();
		}

		public void selectionChanged(IWorkbenchPart part, ISelection selection) {
			sheet.selectionChanged(part, selection);
		}
	}

	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		PropertySheetProxyPage active = getActive();
		if (active != null) {
			active.selectionChanged(part, selection);
		}
	}

	public void setFocus() {
		PropertySheetProxyPage active = getActive();
		if (active != null) {
			active.setFocus();
		}
	}

	private ArrayList<PropertySheetProxyPage> m_propertyInfos = new ArrayList<PropertySheetProxyPage>();
	private StackLayout m_stackLayout = new StackLayout();
	private PropertySheetProxyPage m_activeInfo;
	private IActionBars m_actionBars;
	private Composite m_client;

	/**
	 * @param workbenchParts
	 * @param initialPart
	 */
	public WorkbenchPartPropertySheets(List workbenchParts, IWorkbenchPart initialPart) {
		// The list is raw; any element that is not an IWorkbenchPart throws ClassCastException
		// here.
		for (Iterator it = workbenchParts.iterator(); it.hasNext();) {
			IWorkbenchPart p = (IWorkbenchPart)it.next();
			m_propertyInfos.add(new PropertySheetProxyPage(p));
		}
		// Null if initialPart is not in the list; createControl then falls back to the first part.
		m_activeInfo = getPropertySheetProxyPage(initialPart);
	}

	public void createControl(Composite parent) {
		m_client = new Composite(parent, SWT.NONE);
		m_client.setLayout(m_stackLayout);
		// With an empty part list no sheet is ever created and the stack stays blank.
		if (m_activeInfo != null) {
			setActive(m_activeInfo);
		} else if (m_propertyInfos.size() > 0) {
			setActive(m_propertyInfos.get(0));
		}
	}

	public void dispose() {
		for (Iterator it = m_propertyInfos.iterator(); it.hasNext();) {
			PropertySheetProxyPage info = (PropertySheetProxyPage)it.next();
			info.dispose();
		}
		m_propertyInfos.clear();
	}

	public Control getControl() {
		return m_client;
	}

	/** Shows the part's sheet. */
	private void setActive(PropertySheetProxyPage info) {
		// Sheets are created lazily into m_client; a non-null control means the proxy was already
		// built.
		if (info.getControl() == null) {
			info.createControl((Composite)getControl());
		}

		m_stackLayout.topControl = info.getControl();

		// Update action bars immediately.
		info.setActionBars(m_actionBars);
		// The control's parent is m_client and the grandparent is the composite given to
		// createControl; laying that out with all descendants makes the new top control appear.
		info.getControl().getParent().getParent().layout(true, true);
		m_activeInfo = info;
	}

	public void setActionBars(IActionBars actionBars) {
		m_actionBars = actionBars;
		PropertySheetProxyPage active = getActive();
		if (active != null) {
			active.setActionBars(m_actionBars);
		}
	}

	private PropertySheetProxyPage getActive() {
		return m_activeInfo;
	}

	private PropertySheetProxyPage getPropertySheetProxyPage(Object page) {
		for (Iterator it = m_propertyInfos.iterator(); it.hasNext();) {
			PropertySheetProxyPage info = (PropertySheetProxyPage)it.next();
			// The first proxy whose part equals the argument wins, so a part listed twice only
			// ever matches its first proxy.
			if (info.workbenchPart.equals(page)) {
				return info;
			}
		}
		return null;
	}

	public void setActivePart(IWorkbenchPart workbenchPart) {
		PropertySheetProxyPage info = getPropertySheetProxyPage(workbenchPart);
		// Parts that were not passed to the constructor are ignored, and the current sheet stays
		// shown.
		if (info != null) {
			setActive(info);
		}

	}
}
