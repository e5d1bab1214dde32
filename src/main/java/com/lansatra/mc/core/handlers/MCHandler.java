/*
 * Serves as the base for check-style menu handlers. execute copies the clicked menu item's
 * selection into setChecked, then asks the command service to refresh every element of the
 * executed command, which calls updateElement to push getChecked back onto each UI element.
 */
package com.lansatra.mc.core.handlers;

import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IWorkbenchSite;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.menus.UIElement;

public abstract class MCHandler extends AbstractHandler implements IElementUpdater {
	public Object execute(ExecutionEvent event) throws ExecutionException {
		Object trigger = event.getTrigger();
		// Only SWT event triggers carry a widget; other triggers skip the state copy but still
		// refresh.
		if (trigger instanceof Event) {
			Event e = (Event) trigger;
			MenuItem item = (MenuItem) e.widget;
			setChecked(item.getSelection());
		}

		IWorkbenchSite site = HandlerUtil.getActiveSite(event);
		if (site != null) {
			ICommandService service = site.getService(ICommandService.class);
			if (service != null) {
				service.refreshElements(event.getCommand().getId(), null);
			}
		}

		return null; // No return value expected
	}

	abstract boolean getChecked();

	abstract void setChecked(boolean checked);

	@SuppressWarnings("rawtypes")
	public void updateElement(UIElement element, Map parameters) {
		element.setChecked(getChecked());
	}
}
