/*
 * Flips a boolean setting stored on a field under a given key and tells the field's listeners,
 * while keeping a menu item's check mark in step with that setting. execute and updateElement read
 * with the same default, so an unset key is shown and toggled from that value.
 */
package com.lansatra.mc.core.handlers;

import com.lansatra.mc.core.model.fields.Field;

import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.menus.UIElement;

public class FieldToggleHandler extends AbstractHandler implements IElementUpdater
{
	private final Field m_field;
	private final String m_toggleKey;
	private final boolean m_defaultValue;
	private final String m_notificationProperty;

	public FieldToggleHandler(Field field, String toggleKey, String notificationProperty, boolean defaultValue)
	{
		m_field = field;
		m_toggleKey = toggleKey;
		m_defaultValue = defaultValue;
		m_notificationProperty = notificationProperty;
	}

	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		// Example: with the key unset and a default of true, the read gives true and false is
		// stored.
		m_field.setBoolean(m_toggleKey, !m_field.getBoolean(m_toggleKey, m_defaultValue));
		m_field.notifyListeners(m_notificationProperty);
		return null;
	}

	@SuppressWarnings("rawtypes")
	public void updateElement(UIElement element, Map parameters)
	{
		// Shows the stored value, or the default when the key was never set.
		element.setChecked(m_field.getBoolean(m_toggleKey, m_defaultValue));
	}
}
