/*
 * Opens the table settings dialog for the fields of a context-menu row selection and, if the
 * dialog is confirmed, tells the fields' listeners that visibility changed.
 */
package com.lansatra.mc.core.handlers;

import com.lansatra.mc.core.model.fields.Field;
import com.lansatra.mc.core.model.fields.IStructuredRowSelection;
import com.lansatra.mc.core.ui.fields.TableSettingsDialog;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.handlers.HandlerUtil;

public class FieldConfigureHandler extends AbstractHandler
{
	public Object execute(ExecutionEvent event) throws ExecutionException
	{

		// Unlike the checked variant, this returns null when there is no menu selection; the
		// instanceof test then skips the dialog.
		ISelection selection = HandlerUtil.getActiveMenuSelection(event);

		if (selection instanceof IStructuredRowSelection) {

			IStructuredRowSelection irs = (IStructuredRowSelection) selection;
			Field[] fields = irs.getFields();

			// Opened without a parent shell.
			TableSettingsDialog tsd = new TableSettingsDialog(null, fields, false);
			if (tsd.open() == Window.OK) {
				updateFieldObservers(fields);
			}

		}

		return null;
	}

	/**
	 * Stops at the first changed field, so one notification is sent however many fields changed;
	 * nothing is sent if none report a change.
	 */
	private void updateFieldObservers(Field[] fields)
	{
		for (int n = 0; n < fields.length; n++) {
			if (fields[n].hasChanged()) {
				fields[n].notifyListeners("visibility.change"); //$NON-NLS-1$
				break;
			}
		}
	}
}
