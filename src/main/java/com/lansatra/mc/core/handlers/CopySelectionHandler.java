/*
 * Copies the context-menu selection to the clipboard through ClipboardManager when it is a row or
 * row-tree selection; any other selection is ignored.
 */
package com.lansatra.mc.core.handlers;

import com.lansatra.mc.core.model.fields.IRowTreeSelection;
import com.lansatra.mc.core.model.fields.IStructuredRowSelection;
import com.lansatra.mc.core.ui.fields.ClipboardManager;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handler for copying the current menu selection of the viewer.
 */
public class CopySelectionHandler extends AbstractHandler
{

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		// The checked variant throws ExecutionException when the event carries no active menu
		// selection.
		ISelection selection = HandlerUtil.getActiveMenuSelectionChecked(event);
		if (selection instanceof IStructuredRowSelection || selection instanceof IRowTreeSelection) {
			ClipboardManager.getDefault().copySelection(selection);
		}
		return null;
	}
}
