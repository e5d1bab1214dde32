package com.lansatra.mc.core.handlers;

import com.lansatra.mc.core.ui.fields.ClipboardManager;

/**
 * Handler for checking (and toggling) the copy contents of cell option.
 */
public class CopyRaw extends MCHandler
{	
	@Override
	protected boolean getChecked()
	{
		// Mirrors the shared ClipboardManager setting for copying raw cell data.
		return ClipboardManager.getDefault().shouldCopyAsRawData();
	}
	
	@Override
	protected void setChecked(boolean checked)
	{
		ClipboardManager.getDefault().setCopyAsRawData(checked);
	}	
}
