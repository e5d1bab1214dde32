/*
 * Binds a toggle command's checked state to ClipboardManager's copy-only-visible setting, reading
 * and writing it through the shared default instance.
 */
package com.lansatra.mc.core.handlers;

import com.lansatra.mc.core.ui.fields.ClipboardManager;

/**
 * Handler for checking (and toggling) the copy option.
 */
public class CopyVisible extends MCHandler
{
	
	@Override
	protected boolean getChecked()
	{
		return ClipboardManager.getDefault().shouldCopyOnlyVisible();
	}
	
	@Override
	protected void setChecked(boolean checked)
	{
		ClipboardManager.getDefault().setCopyOnlyVisible(checked);
	}
}
