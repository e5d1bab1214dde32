/*
 * A push-button action with the help icon that opens its URL with the system's default program,
 * showing a busy cursor while launching.
 */
package com.lansatra.mc.core.handlers;

import com.lansatra.mc.core.CorePlugin;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Display;

/**
 * Handler class for opening an external url.
 */
public class ExternalUrlAction extends Action
{
	
	private final String m_url;
	
	public ExternalUrlAction(String url, String text)
	{
		// The text is passed as null here and set below.
		super(null, AS_PUSH_BUTTON);
		setImageDescriptor(CorePlugin.getDefault().getMCImageDescriptor("help.gif")); //$NON-NLS-1$
		m_url = url;
		setText(text);
	}

	@Override
	public void run()
	{
		// Uses the display of the calling thread, which is null off the UI thread.
		BusyIndicator.showWhile(Display.getCurrent(), new Runnable()
		{
			public void run()
			{
				Program.launch(m_url);
			}
		});
	}
}
