/*
 * Holds one selection and tells every registered listener each time setSelection is called,
 * passing itself as the event source.
 */
package com.lansatra.mc.core.ui;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * An implementation of the selection provider interface.
 */
public class SelectionProvider implements ISelectionProvider {
	/**
	 * ListenerList ignores a listener that is already registered, so each listener is notified
	 * once per change.
	 */
	private final ListenerList m_listeners = new ListenerList();
	/**
	 * Starts empty and is never null, since setSelection replaces null with the empty selection.
	 */
	private ISelection m_selection = StructuredSelection.EMPTY;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.viewers.ISelectionProvider#addSelectionChangedListener(org.eclipse.jface.viewers.ISelectionChangedListener
	 * )
	 */
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		m_listeners.add(listener);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.ISelectionProvider#getSelection()
	 */
	public final ISelection getSelection() {
		return m_selection;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.viewers.ISelectionProvider#removeSelectionChangedListener(org.eclipse.jface.viewers.ISelectionChangedListener
	 * )
	 */
	public final void removeSelectionChangedListener(ISelectionChangedListener listener) {
		m_listeners.remove(listener);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.ISelectionProvider#setSelection(org.eclipse.jface.viewers.ISelection)
	 */
	public final void setSelection(ISelection selection) {
		m_selection = selection != null ? selection : StructuredSelection.EMPTY;
		// Fires even when the new selection equals the old one.
		fireSelectionChanges();
	}

	private final void fireSelectionChanges() {
		SelectionChangedEvent event = new SelectionChangedEvent(this, getSelection());
		// Each listener receives the same event, built once from the stored selection.
		Object[] listeners = m_listeners.getListeners();
		for (int n = 0; n < listeners.length; ++n) {
			((ISelectionChangedListener) listeners[n]).selectionChanged(event);
		}
	}
}
