package com.lansatra.mc.core.checkedstate;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * Derives a container's checked and grey state from its filtered children. It only works once the
 * manager calls checkStateChanged, which builds the cache.
 */
public class ContainerProviderModifier implements ICheckedStateModifierProvider {
	private final CheckedStateManager m_checkStateManager;
	/**
	 * Keyed by element equals and hashCode. The map is rebuilt from scratch on every
	 * checkStateChanged and is stale in between.
	 */
	private final Map<Object, ICheckedElement> m_cachedStateMap = new HashMap<Object, ICheckedElement>(); 

	private static final class CachedCheckableElement implements ICheckedElement {
		private final Boolean m_checked;
		private final Boolean m_grayed;

		public CachedCheckableElement(Boolean checked, Boolean grayed) {
			m_checked = checked;
			m_grayed = grayed;
		}

		public Boolean isChecked() {
			return m_checked;
		}

		public Boolean isGreyed() {
			return m_grayed;
		}

		/**
		 * The cached snapshot is read only. Changes go through the outer setChecked instead.
		 */
		public void setChecked(boolean checked) {
			// Do nothing
		}
	}

	public ContainerProviderModifier(CheckedStateManager manager) {
		m_checkStateManager = manager;
	}

	public void checkStateChanged(CheckboxTreeViewer viewer) {
		// Cleared first, so during the rebuild this provider answers null for leaves. The
		// manager's getChecked in createLeafState then falls through to the other providers.
		m_cachedStateMap.clear();
		ITreeContentProvider itcp = getTreeContentProvider();
		if (itcp != null) {
			Object[] elements = itcp.getElements(viewer.getInput());
			for (int n = 0; n < elements.length; n++) {
        if (CheckedStateManager.isElementAcceptedByViewer(viewer, null, elements[n])) {
					createStateAndStore(itcp, elements[n]);
        }
			}
		}
	}

	public Boolean isChecked(Object element) {
		ICheckedElement state = m_cachedStateMap.get(element);
		if (state != null) {
			return state.isChecked();
		}
		return null;
	}

	public Boolean isGreyed(Object element) {
		ICheckedElement state = m_cachedStateMap.get(element);
		if (state != null) {
			return state.isGreyed();
		}
		return null;
	}

	/**
	 * Checking a container pushes the state through the manager to each accepted child, recursing
	 * down to the leaves. A leaf has no children, so nothing changes for it, yet it still returns
	 * true.
	 */
	public boolean setChecked(Object element, boolean checked) {
		ITreeContentProvider itp = getTreeContentProvider();
		if (itp != null) {
			Object[] treeChildren = itp.getChildren(element);
			for (int n = 0; n < treeChildren.length; n++) {
        if (CheckedStateManager.isElementAcceptedByViewer(m_checkStateManager.getViewer(), element, treeChildren[n])) {
  				m_checkStateManager.setChecked(treeChildren[n], checked);
        }
			}
			return true;
		}
		return false;
	}

	/**
	 * Recursively computes the state of the element and of all its children, and caches them.
	 * Collects data from {@link CheckedStateManager#getGreyed(Object)} and
	 * {@link CheckedStateManager#getChecked(Object)}.
	 * <p>
	 * For every node in the tree, the checked state is computed from the checked states of its
	 * children. See {@link #createContainerState(ITreeContentProvider, Object, Object[])}.
	 * 
	 * @param itcp the provider of tree structure
	 * @param element the element to get state for
	 * @return a state which tells if the element is checked or not, and if all the leaves below are
	 *         also checked or not.
	 */
	private ICheckedElement createStateAndStore(ITreeContentProvider itcp, Object element) {
		Object[] elements = itcp.getChildren(element);
		ICheckedElement state;
		// An element with no children is a leaf, and its state comes from the other providers.
		if (elements.length == 0) {
			state = createLeafState(element);
		} else {
			state = createContainerState(itcp, element, elements);
		}
		m_cachedStateMap.put(element, state);
		return state;
	}

	private ICheckedElement createLeafState(Object element) {
		return new CachedCheckableElement(m_checkStateManager.getChecked(element), m_checkStateManager.getGreyed(element));
	}

	private ICheckedElement createContainerState(ITreeContentProvider itcp, Object parent, Object[] elements) {
		Object[] children = itcp.getChildren(parent);
		int checked = 0;
		int total = 0;
		boolean greyed = false;
		for (int n = 0; n < children.length; n++) {
      if (CheckedStateManager.isElementAcceptedByViewer(m_checkStateManager.getViewer(), parent, children[n])) {
				ICheckedElement state = createStateAndStore(itcp, children[n]);
				if (state != null) {
					// A greyed child makes the container checked and greyed. Every sibling is
					// still visited, so all of them are cached in this pass.
					if (Boolean.TRUE.equals(state.isGreyed())) {
						greyed = true;
					} else if (Boolean.TRUE.equals(state.isChecked())) {
						checked++;
					}
				}
				total++;
			}
		}
		if (greyed) {
			return new CachedCheckableElement(Boolean.TRUE, Boolean.TRUE);
		}
		// For example, 3 of 5 children checked gives checked and greyed, 5 of 5 gives checked and
		// not greyed, and 0 gives unchecked. A container whose children are all filtered out has
		// total 0 and is unchecked.
		return new CachedCheckableElement(new Boolean(checked > 0), new Boolean(checked > 0 && checked < total));
	}

	private ITreeContentProvider getTreeContentProvider() {
		IContentProvider provider = m_checkStateManager.getViewer().getContentProvider();
		// Returns null for a non-tree provider, which makes setChecked return false and
		// checkStateChanged do nothing.
		if (provider instanceof ITreeContentProvider) {
			return (ITreeContentProvider) provider;
		}
		return null;
	}
}
