package com.lansatra.mc.core.checkedstate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Manager for checked state in a CheckboxTreeViewer. Important note: after all the providers and
 * modifiers are in place, {@link #refresh()} must be invoked.
 * 
 * The class is responsible for keeping the {@link CheckboxTreeViewer} updated with the
 * {@link #refresh()} method. This is done using the {@link ICheckedStateProvider} interface.
 * 
 *
 */
public class CheckedStateManager {
	private final CheckboxTreeViewer m_checkboxViewer;
	private final CheckStateListener m_stateListener;
	private final TreeListener m_treeListener;
	
	private class TreeListener implements ITreeViewerListener {
		public void treeCollapsed(TreeExpansionEvent event) {
		}

		public void treeExpanded(TreeExpansionEvent event) {
			// Deferred until after the expansion event, so that checks are applied to the children
			// shown for the expanded node.
			event.getTreeViewer().getControl().getDisplay().asyncExec(new Runnable() {
				public void run() {
					refresh();
				}
			});
		}
	}

	private class CheckStateListener implements ICheckStateListener {
		public void checkStateChanged(CheckStateChangedEvent event) {
			// The order matters. Modifiers change the model first, then providers rebuild any
			// cached state, and then refresh pushes that state to the viewer.
			setChecked(event.getElement(), event.getChecked());
			fireCheckStateChange();
			refresh();
		}
	}

	/**
	 * The order of addition matters. getChecked and getGreyed return the first non-null answer, so
	 * earlier providers take precedence.
	 */
	private final List<ICheckedStateProvider> m_providers = new ArrayList<ICheckedStateProvider>();
	private final List<ICheckedStateModifier> m_modifiers = new ArrayList<ICheckedStateModifier>();

	public CheckedStateManager(CheckboxTreeViewer viewer) {
		m_checkboxViewer = viewer;
		m_stateListener = new CheckStateListener();
		m_treeListener = new TreeListener();
		m_checkboxViewer.addCheckStateListener(m_stateListener);
		m_checkboxViewer.addTreeListener(m_treeListener);
	}

	/**
	 * Adds a checked state provider.
	 * 
	 * @param provider the provider to add
	 * @see #addCheckedStateModifier(ICheckedStateModifier)
	 * @see #addModifierProvider(ICheckedStateModifierProvider)
	 */
	public void addCheckedStateProvider(ICheckedStateProvider provider) {
		// Duplicates are not rejected. A provider added twice is notified twice, and one remove
		// call drops only one occurrence.
		m_providers.add(provider);
	}

	/**
	 * Adds a checked state modifier.
	 * 
	 * @param modifier the modifier to add
	 * @see #addCheckedStateProvider(ICheckedStateProvider)
	 * @see #addModifierProvider(ICheckedStateModifierProvider)
	 */
	public void addCheckedStateModifier(ICheckedStateModifier modifier) {
		m_modifiers.add(modifier);
	}

	/**
	 * Adds this instance as both provider and modifier in the viewer.
	 * 
	 * @param modifierProvider the provider to add
	 * @see #addCheckedStateProvider(ICheckedStateProvider)
	 * @see #addCheckedStateModifier(ICheckedStateModifier)
	 */
	public void addModifierProvider(ICheckedStateModifierProvider modifierProvider) {
		// One object placed in both lists is called as a modifier and asked as a provider.
		addCheckedStateModifier(modifierProvider);
		addCheckedStateProvider(modifierProvider);
	}

	/**
	 * Removes this instance as both provider and modifier in the viewer.
	 * 
	 * @param modifierProvider the provider to remove
	 * @see #removeCheckedStateModifier(ICheckedStateModifier)
	 * @see #removeCheckedStateProvider(ICheckedStateProvider)
	 */
	public void removeModifierProvider(ICheckedStateModifierProvider modifierProvider) {
		removeCheckedStateModifier(modifierProvider);
		removeCheckedStateProvider(modifierProvider);
	}

	/**
	 * Notify all box providers that something has changed.
	 * 
	 * @see ICheckedStateProvider#checkStateChanged(CheckboxTreeViewer)
	 */
	public void fireCheckStateChange() {
		// A provider must not add or remove providers inside this callback, because the ArrayList
		// iterator would throw ConcurrentModificationException.
		for (Iterator it = m_providers.iterator(); it.hasNext();) {
			ICheckedStateProvider provider = (ICheckedStateProvider) it.next();
			provider.checkStateChanged(m_checkboxViewer);
		}
	}

	/**
	 * Removes a checked state provider.
	 * 
	 * @param provider the provider to remove
	 * @see #removeCheckedStateModifier(ICheckedStateModifier)
	 * @see #removeModifierProvider(ICheckedStateModifierProvider)
	 */
	public void removeCheckedStateProvider(ICheckedStateProvider provider) {
		m_providers.remove(provider);
	}

	/**
	 * Removes a checked state modifier.
	 * 
	 * @param modifier the modifier to remove
	 * @see #removeCheckedStateProvider(ICheckedStateProvider)
	 * @see #removeModifierProvider(ICheckedStateModifierProvider)
	 */
	public void removeCheckedStateModifier(ICheckedStateModifier modifier) {
		m_modifiers.remove(modifier);
	}

	/**
	 * Deselect all elements.
	 * 
	 * @see #setCheckedAll(boolean)
	 */
	public void deselectAll() {
		setCheckedAll(false);
	}

	/**
	 * Select all elements.
	 * 
	 * @see #setCheckedAll(boolean)
	 */
	public void selectAll() {
		setCheckedAll(true);
	}

	private void setCheckedAll(boolean checked) {
		List<Object> checkList = new ArrayList<Object>();
		// The content provider must be an ITreeContentProvider or this cast throws. If there is no
		// content provider, nothing is collected.
		ITreeContentProvider treeProvider = (ITreeContentProvider) m_checkboxViewer
				.getContentProvider();
		if (treeProvider != null) {
			collectAll(checkList, treeProvider, null, treeProvider.getElements(m_checkboxViewer.getInput()));
		}
		Boolean shouldBe = new Boolean(checked);
		for (Iterator it = checkList.iterator(); it.hasNext();) {
			Object element = it.next();
			// A null from getChecked never equals shouldBe, so elements that no provider answers
			// for are still set. Elements already in the target state are skipped.
			if (!shouldBe.equals(getChecked(element))) {
				setChecked(element, checked);
			}
		}
		// refresh fires the change notification again, so providers are notified twice here.
		fireCheckStateChange();
		refresh();
	}

	/**
	 * Goes through the list of {@link ICheckedStateModifier}s and modifies the checked state for
	 * each one of them for the element. This method should NOT call any event that ends up calling
	 * {@link #refresh()}. This is to avoid endless loops.
	 * 
	 * @param element the element for which it should be modified
	 * @param checked the new checked state
	 */
	public void setChecked(Object element, boolean checked) {
		// Every modifier is called for the element, and their return values are ignored. A
		// modifier that cascades to children re-enters this method for each child.
		for (Iterator it = m_modifiers.iterator(); it.hasNext();) {
			ICheckedStateModifier modifier = (ICheckedStateModifier) it.next();
			modifier.setChecked(element, checked);
		}
	}

	/**
	 * Goes through the list of {@link ICheckedStateProvider}s and finds the first one that can
	 * tell the state of the <code>element</code>.
	 * 
	 * @param element the element in question
	 * @return <code>true</code>/<code>false</code> if the element is checked or not,
	 *         <code>null</code> if no provider can tell.
	 * @see ICheckedStateProvider#isChecked(Object)
	 */
	public Boolean getChecked(Object element) {
		for (Iterator it = m_providers.iterator(); it.hasNext();) {
			ICheckedStateProvider provider = (ICheckedStateProvider) it.next();
			Boolean result = provider.isChecked(element);
			if (result != null) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Goes through the list of {@link ICheckedStateProvider}s and finds the first one that can
	 * tell the state of the <code>element</code>.
	 * 
	 * @param element the element in question
	 * @return <code>true</code>/<code>false</code> if the element is greyed or not,
	 *         <code>null</code> if no provider can tell.
	 * @see ICheckedStateProvider#isGreyed(Object)
	 */
	public Boolean getGreyed(Object element) {
		for (Iterator it = m_providers.iterator(); it.hasNext();) {
			ICheckedStateProvider provider = (ICheckedStateProvider) it.next();
			Boolean result = provider.isGreyed(element);
			if (result != null) {
				return result;
			}
		}
		return null;
	}

	/**
	 * This is the method which makes the whole machinery work.
	 * 
	 * Clears the checkboxViewer of any checked elements, then walks through the whole viewer tree
	 * asking all {@link #m_providers} for any checks that are supposed to be set. This method
	 * should be called by all listeners after updating
	 * {@link #m_providers}/{@link #m_modifiers}, to keep the viewer checkboxes in sync with the
	 * model.
	 */
	public void refresh() {
		// Fired first so that caching providers such as ContainerProviderModifier rebuild their
		// state before the tree is read.
		fireCheckStateChange();
		List<Object> checkList = new ArrayList<Object>();
		List<Object> grayList = new ArrayList<Object>();
		ITreeContentProvider treeProvider = (ITreeContentProvider) m_checkboxViewer
				.getContentProvider();
		if (treeProvider != null) {
			collectChildren(checkList, grayList, treeProvider, null, treeProvider
					.getElements(m_checkboxViewer.getInput()));
		}
		m_checkboxViewer.setCheckedElements(new Object[0]);
		m_checkboxViewer.setCheckedElements(checkList.toArray());
		m_checkboxViewer.setGrayedElements(grayList.toArray());
		m_checkboxViewer.update(grayList.toArray(), new String[0]);
	}

	/**
	 * Helper method to {@link #setCheckedAll(boolean)}. Recursively collects all items filtered
	 * through the viewer.
	 * 
	 * @param items collection to add to
	 * @param treeProvider the provider (to avoid cast warnings)
	 * @param parent parent of the elements, or null if top level
	 * @param elements the elements to collect
	 */
	private void collectAll(List<Object> items, ITreeContentProvider treeProvider, Object parent, Object[] elements) {
		// Only elements accepted by every viewer filter are collected. The children of a rejected
		// element are not visited, even if they would pass.
		for (int n = 0; n < elements.length; n++) {
			if (isElementAcceptedByViewer(m_checkboxViewer, parent, elements[n])) {
				items.add(elements[n]);
				collectAll(items, treeProvider, elements[n], treeProvider.getChildren(elements[n]));
			}
		}
	}

	/**
	 * Collects all items checked by the providers into a Collection.
	 * 
	 * @return a Collection with all elements whose {@link ICheckedStateProvider#isChecked(Object)}
	 *         returns Boolean.TRUE.
	 * @see #collectChildren(List, List, ITreeContentProvider, Object, Object[])
	 */
	public Collection getAllChecked() {
		// No change notification is fired here, so caching providers answer from their last
		// rebuild. The grey list is computed and discarded.
		List<Object> checkList = new ArrayList<Object>();
		List<Object> grayList = new ArrayList<Object>();
		ITreeContentProvider treeProvider = (ITreeContentProvider) m_checkboxViewer
				.getContentProvider();
		if (treeProvider != null) {
			collectChildren(checkList, grayList, treeProvider, null, treeProvider
					.getElements(m_checkboxViewer.getInput()));
		}
		return checkList;
	}

	/**
	 * This recursively walks the elements through the viewer, adding all that have checked and/or
	 * greyed to the respective array.
	 * 
	 * @param checkList list of checked elements
	 * @param grayList list of greyed elements
	 * @param treeProvider the provider (to avoid cast warnings)
	 * @param parent parent of the elements, or null if top level
	 * @param elements the elements to walk
	 */
	private void collectChildren(List<Object> checkList, List<Object> grayList, ITreeContentProvider treeProvider, Object parent, Object[] elements) {
		for (int n = 0; n < elements.length; n++) {
			if (isElementAcceptedByViewer(m_checkboxViewer, parent, elements[n])) {
				// A null answer from all providers counts as unchecked.
				Boolean isChecked = getChecked(elements[n]);
				if (isChecked != null && isChecked.booleanValue()) {
					checkList.add(elements[n]);
				}
				Boolean isGrayed = getGreyed(elements[n]);
				if (isGrayed != null && isGrayed.booleanValue()) {
					grayList.add(elements[n]);
				}
				// Children come from the content provider, not from expanded items, so collapsed
				// subtrees are walked too.
				collectChildren(checkList, grayList, treeProvider, elements[n], treeProvider.getChildren(elements[n]));
			}
		}
	}
	
	/**
	 * Gets the associated viewer.
	 * 
	 * @return the viewer
	 */
	public CheckboxTreeViewer getViewer() {
		return m_checkboxViewer;
	}
	
	/**
	 * Runs all the filters registered in the viewer and determines if the element is accepted or not.
	 * 
	 * @param viewer the viewer owning the element
	 * @param parent parent of the element in this tree or null if top level
	 * @param element the element in question
	 * @return true if selected, false otherwise
	 * @see ViewerFilter#select(Viewer, Object, Object)
	 */
	public static boolean isElementAcceptedByViewer(StructuredViewer viewer, Object parent, Object element) {
		// Every filter is evaluated. With no filters, 0 == 0 and the element is accepted.
		ViewerFilter[] filters = viewer.getFilters();
		int acceptedCount = 0;
		for (int n = 0; n < filters.length; n++) {
			if (filters[n].select(viewer, parent, element)) {
				acceptedCount++;
			}
		}
		if (acceptedCount == filters.length) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * The lists are cleared before the listeners are detached, so any later refresh finds no
	 * providers and no checked elements.
	 */
	public void dispose() {
		m_modifiers.clear();
		m_providers.clear();
		m_checkboxViewer.removeCheckStateListener(m_stateListener);
		m_checkboxViewer.removeTreeListener(m_treeListener);
	}
}
