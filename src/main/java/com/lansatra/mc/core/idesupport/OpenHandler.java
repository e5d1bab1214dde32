/*
 * Base type for file type openers: executing it as a command does nothing, so the actual work
 * happens in open, which subclasses implement with a window and a context object.
 */
package com.lansatra.mc.core.idesupport;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchWindow;

public abstract class OpenHandler extends AbstractHandler {
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// intentionally blank
		return null;
	}
	
	public abstract void open(IWorkbenchWindow window, Object context);

}
