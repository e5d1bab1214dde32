/*
 * Maps this handler's checked state directly onto the indent-for-structure flag of the shared
 * default ClipboardManager, both for reading and writing.
 */
package com.lansatra.mc.core.handlers;

import com.lansatra.mc.core.ui.fields.ClipboardManager;

public class StructuralIndent extends MCHandler {
	boolean getChecked(){
		return ClipboardManager.getDefault().getIndentForStructure();
	}
	void setChecked(boolean checked) {
		ClipboardManager.getDefault().setIndentForStructure(checked);
	}
}
