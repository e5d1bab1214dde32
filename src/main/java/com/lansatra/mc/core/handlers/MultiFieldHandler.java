/*
 * Drives one radio item of a multi-field's choice menu. All handlers of one MultiField share a map
 * from command id to child field. On selection, execute picks the child for the executing command
 * id, notifies the main field's listeners of a content change, and refreshes every id in the map,
 * so each item's updateElement re-checks against the new selection.
 */
package com.lansatra.mc.core.handlers;

import com.lansatra.mc.core.model.fields.Field;
import com.lansatra.mc.core.model.fields.MultiField;

import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.menus.UIElement;

public class MultiFieldHandler extends AbstractHandler implements IElementUpdater {

	/**
	 * Shared with sibling handlers of the same MultiField, so clearing it in dispose empties it
	 * for all of them.
	 */
	private final Map m_buddyCommandIdFieldMap;
	private final Field m_child;
	private ICommandService m_commandService;
	private MultiField m_mainField;

	public MultiFieldHandler(ICommandService commandService, MultiField mainField, Field child, Map commandFieldMap) {
		m_buddyCommandIdFieldMap = commandFieldMap;
		m_mainField = mainField;
		m_commandService = commandService;
		m_child = child;
	}

	public void dispose() {
		m_buddyCommandIdFieldMap.clear();
		m_commandService = null;
		m_mainField = null;
	}

	protected void updateAllChildren() {
		Iterator it = m_buddyCommandIdFieldMap.keySet().iterator();
		while (it.hasNext()) {
			m_commandService.refreshElements((String) it.next(), null);
		}
	}

	protected Field getFieldFromCommandId(String id) {
		return (Field) m_buddyCommandIdFieldMap.get(id);
	}

	public Object execute(ExecutionEvent event) throws ExecutionException {
		Object trigger = event.getTrigger();
		if (trigger instanceof Event) {
			Event e = (Event) trigger;

			MenuItem item = (MenuItem) e.widget;
			// Radio menu items also fire when they lose selection; acting only on the newly
			// selected item avoids a second selectField call.
			if (item.getSelection()) {
				m_mainField.selectField(getFieldFromCommandId(event.getCommand().getId()));
				m_mainField.notifyListeners("content.change"); //$NON-NLS-1$
				updateAllChildren(); // These are just radio buttons -
										// update all variables
			}
		}
		return null; // No return value expected
	}

	@SuppressWarnings("rawtypes")
	public void updateElement(UIElement element, Map parameters) {
		// Identity comparison: the item is checked only when the selected child is this handler's
		// own child object.
		element.setChecked(m_mainField.getSelectedField() == m_child);
	}
}
