/*
 * Command handler base that feeds selectionChanged, which subclasses implement, from the command's
 * evaluation context. It holds no state of its own.
 */
package com.lansatra.mc.core.idesupport;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.ISources;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handler that passes the active part and the active menu selection of the executed command on to
 * {@link #selectionChanged(IWorkbenchPart, ISelection)}.
 */
public abstract class ObjectContributionMenuSelectionListener extends AbstractHandler implements IHandler, ISelectionListener{

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// Only events carrying an evaluation context are handled; anything else trips the assert
		// when assertions are enabled and otherwise does nothing.
		if (event.getApplicationContext() instanceof IEvaluationContext) {
			ISelection selection = null;
			IWorkbenchPart activePart = null;

			Object object = HandlerUtil.getVariable(event, ISources.ACTIVE_PART_NAME);
			if (object instanceof IWorkbenchPart) {
				activePart = (IWorkbenchPart)object;
			}

			object = HandlerUtil.getVariable(event, ISources.ACTIVE_MENU_SELECTION_NAME);
			if (object instanceof ISelection) {
				selection = (ISelection)object;
			}
			
			// Both values must be present and of the right type; if either is missing or of
			// another type, no callback happens. The handler always returns null.
			if (selection != null && activePart != null) {
				selectionChanged(activePart,selection);
			}
		} else {
			assert false;
		}
		return null;
	}
}
