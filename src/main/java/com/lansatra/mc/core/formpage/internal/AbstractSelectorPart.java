/*
 * Keeps selection-changed listeners in the inherited EventManager storage and lets subclasses
 * notify them through fireSelectionChanged, which asks the subclass's getSelection for the current
 * value. A style integer is stored for subclasses to read, and dispose drops every registered
 * listener. The static helper turns an incoming selection into a list of form page contributions
 * for the subclasses' setSelection.
 */
package com.lansatra.mc.core.formpage.internal;

import com.lansatra.mc.core.formpage.FormPageContribution;
import com.lansatra.mc.core.formpage.IFormPageSelectorPart;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.common.EventManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * <p>Base class for IFormPageSelectorPart.</p>
 * 
 * <p>Contains the handling of {@link ISelectionChangedListener}s, those 
 * listeners should be notified of changes in the selection through
 * the use of:
 * 
 * <code>fireSelectionChanged()</code>
 *
 */
public abstract class AbstractSelectorPart extends EventManager implements IFormPageSelectorPart {
	
	/**
	 * Defaults to 0; ButtonToolbarSelector treats only the value 2 specially.
	 */
	private int m_style = 0;
	
	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		removeListenerObject(listener);
	}

	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		addListenerObject(listener);
	}

	public void setStyle(int style) {
		m_style = style;
	}

	public int getStyle() {
		return m_style;
	}
	
	public void dispose() {
		clearListeners();
	}
	
	protected void fireSelectionChanged() {
		Object[] listeners = getListeners();
		// One event is built and the same object is handed to every listener.
		SelectionChangedEvent event = new SelectionChangedEvent(this, getSelection());
		for (int n = 0; n < listeners.length; n++) {
			((ISelectionChangedListener)listeners[n]).selectionChanged(event);
		}
	}

	/**
	 * A null or non-structured selection gives a new empty list, and elements that are not
	 * FormPageContributions are dropped, so a selection of [A, "text"] yields [A].
	 */
	protected static List<FormPageContribution> getSelectionAsFormPageContributionList(ISelection selection) {
		if (selection instanceof IStructuredSelection) {
			ArrayList<FormPageContribution> contribs = new ArrayList<FormPageContribution>();
			for (Iterator it = ((IStructuredSelection)selection).iterator(); it.hasNext() ; ) {
				Object next = it.next();
				if (next instanceof FormPageContribution)
					contribs.add((FormPageContribution)next);
			}
			return contribs;
		}
		else return new ArrayList<FormPageContribution>();
	}
}
