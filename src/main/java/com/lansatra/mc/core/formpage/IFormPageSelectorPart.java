package com.lansatra.mc.core.formpage;

import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * The part of a ToolbarFormEditor that picks which form page contributions are shown as tabs. It
 * is given the contribution tree with setSelection and reports the contributions to show through
 * its selection.
 */
public interface IFormPageSelectorPart extends ISelectionProvider {

	/**
	 * Creates the controls of the part.
	 * 
	 * @param toolkit
	 *            the toolkit of the editor
	 * @param parent
	 *            the parent composite
	 */
	void createPartControl(FormToolkit toolkit, Composite parent);

	/**
	 * @return the top control of the part
	 */
	Control getPartControl();

	/**
	 * @param style
	 *            2 when the selector lies above or below the tabs, 1 when beside them
	 */
	void setStyle(int style);

	/**
	 * @return the style set with {@link #setStyle(int)}
	 */
	int getStyle();

	/**
	 * Releases the resources of the part.
	 */
	void dispose();
}
