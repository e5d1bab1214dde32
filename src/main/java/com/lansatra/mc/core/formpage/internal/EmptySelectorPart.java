package com.lansatra.mc.core.formpage.internal;

import com.lansatra.mc.core.formpage.FormPageContributionItem;

import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * A dummy implementation for the selector.
 * Returns the originally set selection or a flatten version of it.
 * Just a composite...
 * 
 *
 */
public class EmptySelectorPart extends AbstractSelectorPart {

	private Composite m_control;
	/**
	 * Starts empty, so getSelection never returns null before the first setSelection.
	 */
	protected ISelection m_selection = StructuredSelection.EMPTY;

	public void createPartControl(FormToolkit toolkit, Composite parent) {
		m_control = toolkit.createComposite(parent);
		// Zero-sized, because this part shows no content of its own.
		m_control.setSize(0, 0);
	}

	public Control getPartControl() {
		return m_control;
	}

	public void setSelection(ISelection selection) {
		// Descends to any depth through visible groups. It keeps visible contributions that are
		// FormPageContributionItems.
		List list = FormPageContributionToolkit.flatten(getSelectionAsFormPageContributionList(selection), FormPageContributionItem.class, Integer.MAX_VALUE,
				true);
		m_selection = new StructuredSelection(list);
		fireSelectionChanged();

	}

	public ISelection getSelection() {
		return m_selection;
	}

}
