package com.lansatra.mc.core.handlers;

import com.lansatra.mc.core.model.fields.Field;

import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.menus.UIElement;

public class FieldSortHandler extends AbstractHandler implements IElementUpdater
{

	private final Field m_field;
	private final String m_sortAction;
	
	/**
	 * The sort direction is fixed at construction, so each direction needs its own handler.
	 */
	public FieldSortHandler(Field field, boolean ascending)
	{
		m_field = field;
		if (ascending) {
			m_sortAction = "SET_SORT_ORDER_ASCENDING"; //$NON-NLS-1$
		}
		else {
			m_sortAction = "SET_SORT_ORDER_DESCENDING"; //$NON-NLS-1$
		}
	}

	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		// The sort action string is passed to the field's listeners as the property name; without
		// setChanged the field drops the notification.
		m_field.setChanged();
		m_field.notifyListeners(m_sortAction);
		return null;
	}

	/**
	 * Empty, so no checked state is ever shown for sorting.
	 */
	@SuppressWarnings("rawtypes")
	public void updateElement(UIElement element, Map parameters)
	{
	}

}
