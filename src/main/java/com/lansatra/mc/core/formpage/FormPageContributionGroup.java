package com.lansatra.mc.core.formpage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A group of form page contributions, shown by the selectors as one entry.
 */
public class FormPageContributionGroup extends FormPageContribution {

	private final List<FormPageContribution> m_children = new ArrayList<FormPageContribution>();

	/**
	 * Creates an empty, visible group.
	 */
	public FormPageContributionGroup() {
	}

	/**
	 * @return the live list of children, in order
	 */
	public List<FormPageContribution> getChildren() {
		return m_children;
	}

	/**
	 * Removes all children.
	 */
	public void clear() {
		m_children.clear();
	}

	/**
	 * @param contributions
	 *            the contributions to append
	 */
	public void addAll(Collection<? extends FormPageContribution> contributions) {
		m_children.addAll(contributions);
	}

	/**
	 * @param contribution
	 *            the contribution to append
	 */
	public void add(FormPageContribution contribution) {
		m_children.add(contribution);
	}
}
