package com.lansatra.mc.core.ui.fields;

import com.lansatra.mc.core.model.fields.Field;
import com.lansatra.mc.core.model.fields.Row;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Adapter that decouples an outside selection provider returning a tree or table using rows as raw
 * elements and implementing a field based viewer element selection provider instead. <br/>
 * <br/>
 * Listeners of this adapter receive <code>FieldPropertySource</code> elements in place of the
 * <code>Row</code> elements of the provided raw selection provider.
 */
public class FieldSelectionProviderAdapter implements ISelectionProvider {

	/**
	 * A single listener is registered on the source provider. It fans each event out to all
	 * adapter listeners, and the event's source is replaced by the adapter.
	 */
	private class SelectionChangedListener implements ISelectionChangedListener {

		ListenerList m_listeners = new ListenerList();

		/** Forwards a converted copy of the event to the adapter listeners. */
		public void selectionChanged(SelectionChangedEvent event) {
			// Each event is converted again, so listeners get new FieldPropertySource objects
			// rather than Rows.
			ISelection selection = FieldSelectionProviderAdapter.convertFrom(event.getSelection(), m_fields);
			SelectionChangedEvent newEvent = new SelectionChangedEvent(FieldSelectionProviderAdapter.this, selection);
			Object[] listeners = m_listeners.getListeners();
			for (int i = 0; i < listeners.length; i++) {
				((ISelectionChangedListener) listeners[i]).selectionChanged(newEvent);
			}
		}

		public void addListener(ISelectionChangedListener listener) {
			m_listeners.add(listener);
		}

		public void removeListener(ISelectionChangedListener listener) {
			m_listeners.remove(listener);
		}

		public boolean isEmpty() {
			return m_listeners.isEmpty();
		}
	}

	private final Field[] m_fields;

	private final ISelectionProvider m_provider;

	private SelectionChangedListener m_listener;

	public FieldSelectionProviderAdapter(ISelectionProvider sourceProvider, Field[] fields) {
		m_provider = sourceProvider;
		m_fields = fields;
	}

	/**
	 * Converts an outside selection implementation using <code>Row</code> elements into a selection
	 * implementation holding field-based <code>FieldPropertySource</code> elements.
	 * 
	 * @param viewerSelection FROM outside the selection implementation to convert
	 * @param fields TO our new elements
	 * @return selection holding <code>FieldPropertySource</code> elements
	 */
	public static ISelection convertFrom(ISelection viewerSelection, Field[] fields) {
		// A selection that is not structured is returned unchanged. Non-Row elements pass through,
		// and element order is kept.
		if (viewerSelection instanceof IStructuredSelection) {
			IStructuredSelection selection = (IStructuredSelection) viewerSelection;
			List result = new ArrayList(selection.size());
			for (Iterator iter = selection.iterator(); iter.hasNext();) {
				Object element = iter.next();
				if (element instanceof Row) {
					// A new wrapper is built on every call, so two conversions of the same Row are
					// not identical objects.
					result.add(new FieldPropertySource(fields, (Row) element));
				} else {
					result.add(element);
				}
			}
			return new StructuredSelection(result);
		}
		return viewerSelection;
	}

	/**
	 * Converts ourself a <code>Field</code> selection implementation into a selection
	 * implementation holding <code>Row</code>elements.
	 * 
	 * @param selection FROM our selection implementation to convert
	 * @return selection holding <code>Row</code>model objects
	 */
	public ISelection convertTo(ISelection selection) {
		// This is the inverse of convertFrom. Wrappers are unwrapped to their Row, and other
		// elements and non-structured selections pass through.
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection structuredSelection = (IStructuredSelection) selection;
			List result = new ArrayList(structuredSelection.size());
			for (Iterator iter = structuredSelection.iterator(); iter.hasNext();) {
				Object element = iter.next();
				if (element instanceof FieldPropertySource) {
					result.add(((FieldPropertySource) element).getRow());
				} else {
					result.add(element);
				}
			}
			return new StructuredSelection(result);
		}
		return selection;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.jface.viewers.ISelectionProvider#getSelection()
	 */
	final public ISelection getSelection() {
		return convertFrom(m_provider.getSelection(), m_fields);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.jface.viewers.ISelectionProvider#setSelection(org.eclipse.jface.viewers.
	 * ISelection)
	 */
	final public void setSelection(ISelection selection) {
		m_provider.setSelection(convertTo(selection));
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.jface.viewers.ISelectionProvider#addSelectionChangedListener(org.eclipse.
	 * jface.viewers. ISelectionChangedListener)
	 */
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		// The source provider is hooked only when the first adapter listener is added.
		if (m_listener == null) {
			m_listener = new SelectionChangedListener();
			m_provider.addSelectionChangedListener(m_listener);
		}
		m_listener.addListener(listener);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.jface.viewers.ISelectionProvider#removeSelectionChangedListener(org.eclipse.
	 * jface.viewers. ISelectionChangedListener)
	 */
	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		if (m_listener != null) {
			m_listener.removeListener(listener);
			// When the last listener is removed, the adapter unhooks from the source provider. A
			// later add will create and register a new inner listener.
			if (m_listener.isEmpty()) {
				m_provider.removeSelectionChangedListener(m_listener);
				m_listener = null;
			}
		}
	}
}
