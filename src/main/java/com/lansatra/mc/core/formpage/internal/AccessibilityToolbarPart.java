package com.lansatra.mc.core.formpage.internal;

import com.lansatra.mc.core.formpage.FormPageContribution;

import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * <p>Special EmptySelectorPart for a long list of ungrouped
 * form page items. Adds the name of parent group as a prefix of 
 * each item. Converts list to two levels. This is useful
 * for a toolbar or for keyboard accessibility.</p> 
 *
 */
public class AccessibilityToolbarPart extends EmptySelectorPart {

	public void setSelection(ISelection selection) {
		
		List<FormPageContribution> selectionList = getSelectionAsFormPageContributionList(selection);
		// Labels are rewritten on the same item objects that came in with the selection; passing
		// the same items again puts the group name in front of their first label once more.
		List<FormPageContribution> list = FormPageContributionToolkit.flattenButPreserveGroupNames(selectionList);
		m_selection = new StructuredSelection(list);
		// m_selection must be assigned first, because the event reads it through getSelection().
		fireSelectionChanged();

	}
}
