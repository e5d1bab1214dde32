/*
 * Wraps another selection provider and hands listeners its selection after each selected element
 * is converted by a subclass. It keeps its own listener list and attaches one internal listener to
 * the wrapped provider only while it has at least one listener of its own. Row selections stay row
 * selections with the same fields and columns, other structured selections stay structured, and
 * empty or other kinds pass through unchanged. Setting a selection goes straight to the wrapped
 * provider without conversion.
 */
package com.lansatra.mc.core.ui.fields;

import com.lansatra.mc.core.model.fields.IStructuredRowSelection;
import com.lansatra.mc.core.model.fields.Row;
import com.lansatra.mc.core.model.fields.StructuredRowSelection;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

public abstract class SelectionAdapter implements ISelectionProvider {
	private final ListenerList m_listeners = new ListenerList();
	private final ISelectionChangedListener m_changeListener = createPushSelectionListener();
	private final ISelectionProvider m_provider;

	public SelectionAdapter(ISelectionProvider selectionProvider) {
		m_provider = selectionProvider;
	}

	private ISelectionChangedListener createPushSelectionListener() {
		return new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {
				// Listeners get the selection converted, as getSelection gives it.
				pushSelection(convertSelection(event.getSelection()));
			}
		};
	}

	private void pushSelection(ISelection selection) {
		for (Object listenerObject : m_listeners.getListeners()) {
			// Each listener gets its own event whose source is this adapter, not the wrapped
			// provider.
			SelectionChangedEvent se = new SelectionChangedEvent(this, selection);
			ISelectionChangedListener listener = (ISelectionChangedListener) listenerObject;
			listener.selectionChanged(se);
		}
	}

	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		m_listeners.add(listener);
		// Only the first listener attaches the internal listener. ListenerList ignores a listener
		// that is already present, so adding the same one twice leaves the size at one.
		if (m_listeners.size() == 1) {
			m_provider.addSelectionChangedListener(m_changeListener);
		}
	}

	protected ISelection convertSelection(ISelection selection) {
		if (!selection.isEmpty()) {
			if (selection instanceof IStructuredRowSelection) {
				IStructuredRowSelection sourceSelection = (IStructuredRowSelection) selection;
				List<Row> destintionRows = new LinkedList<Row>();
				for (Iterator<?> it = sourceSelection.rowIterator(); it.hasNext();) {
					Row sourceRow = (Row) it.next();
					Object converted = convertSelectedObject(sourceRow.ELEMENT);
					// Rows whose element converts to null are dropped, and each kept row keeps its
					// original columns.
					if (converted != null) {
						destintionRows.add(new Row(converted, sourceRow.COLUMNS));
					}
				}
				return new StructuredRowSelection(destintionRows, sourceSelection.getFields());
			} else if (selection instanceof IStructuredSelection) {
				IStructuredSelection structuredSelection = (IStructuredSelection) selection;
				List<Object> result = new LinkedList<Object>();
				for (Iterator<?> it = structuredSelection.iterator(); it.hasNext();) {
					Object converted = convertSelectedObject(it.next());
					if (converted != null) {
						result.add(converted);
					}
				}
				return new StructuredSelection(result);
			}
		}
		return selection;
	}

	public abstract Object convertSelectedObject(Object object);

	public ISelection getSelection() {
		return convertSelection(m_provider.getSelection());
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		m_listeners.remove(listener);
		// Removing the last listener detaches the internal listener, so the wrapped provider no
		// longer holds this adapter.
		if (m_listeners.size() == 0) {
			m_provider.removeSelectionChangedListener(m_changeListener);
		}
	}

	public void setSelection(ISelection selection) {
		// The selection is passed on unconverted, so it must already be in the wrapped provider's
		// terms.
		m_provider.setSelection(selection);
	}
}
