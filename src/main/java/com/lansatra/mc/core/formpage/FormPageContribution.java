package com.lansatra.mc.core.formpage;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Image;

/**
 * A node of the tree of form page contributions that a ToolbarFormEditor shows: a group or an item
 * with a label, an id, icons, a visibility flag and data stored by the selectors.
 */
public abstract class FormPageContribution {

	private String m_label;

	private String m_id;

	private Image m_icon;

	private Image m_largeIcon;

	private Boolean m_visible = Boolean.TRUE;

	private final Map<String, Object> m_data = new HashMap<String, Object>();

	/**
	 * @return the label, or <code>null</code> if none was set
	 */
	public String getLabel() {
		return m_label;
	}

	/**
	 * @param label
	 *            the label shown for this contribution
	 */
	public void setLabel(String label) {
		m_label = label;
	}

	/**
	 * @return the id, or <code>null</code> if none was set
	 */
	public String getId() {
		return m_id;
	}

	/**
	 * @param id
	 *            the id of this contribution
	 */
	public void setId(String id) {
		m_id = id;
	}

	/**
	 * @return the small icon, or <code>null</code> if none was set
	 */
	public Image getIcon() {
		return m_icon;
	}

	/**
	 * @return the large icon, or the small icon when no large one was set
	 */
	public Image getLargeIcon() {
		return m_largeIcon != null ? m_largeIcon : m_icon;
	}

	/**
	 * Sets the small or the large icon. The image stays owned by the caller: the contribution never
	 * disposes it, so shared registry images may be passed.
	 * 
	 * @param icon
	 *            the icon
	 * @param large
	 *            <code>true</code> to set the large icon, <code>false</code> for the small one
	 */
	public void setIcon(Image icon, boolean large) {
		if (large) {
			m_largeIcon = icon;
		} else {
			m_icon = icon;
		}
	}

	/**
	 * @return {@link Boolean#TRUE} unless set otherwise; only TRUE counts as visible
	 */
	public Boolean getVisible() {
		return m_visible;
	}

	/**
	 * @param visible
	 *            {@link Boolean#TRUE} to show this contribution
	 */
	public void setVisible(Boolean visible) {
		m_visible = visible;
	}

	/**
	 * @param key
	 *            the key
	 * @return the value stored under the key, or <code>null</code>
	 */
	public Object getData(String key) {
		return m_data.get(key);
	}

	/**
	 * @param key
	 *            the key
	 * @param value
	 *            the value to store under the key
	 */
	public void setData(String key, Object value) {
		m_data.put(key, value);
	}

	/**
	 * Drops the stored data. The icons are left alone, since they belong to the caller.
	 */
	public void dispose() {
		m_data.clear();
	}
}
