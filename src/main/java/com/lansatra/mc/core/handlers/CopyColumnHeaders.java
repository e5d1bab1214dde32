package com.lansatra.mc.core.handlers;

import com.lansatra.mc.core.ui.fields.ClipboardManager;

/**
 * Handler for checking (and toggling) the copy include headers option.
 */
public class CopyColumnHeaders extends MCHandler
{
	@Override
	boolean getChecked()
	{
		// Mirrors the shared ClipboardManager setting for copying column headers.
		return ClipboardManager.getDefault().getCopyColumnHeaders();
	}
	
	@Override
	void setChecked(boolean checked)
	{
		ClipboardManager.getDefault().setCopyColumnHeaders(checked);
	}
}
