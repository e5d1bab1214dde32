package com.lansatra.mc.common.xml;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Helpers for reading and writing settings as XML elements.
 */
public final class XmlToolkit {
	private XmlToolkit() {
	}

	/**
	 * Creates an element and appends it to the parent.
	 * 
	 * @param parentNode
	 *            the parent
	 * @param tagName
	 *            the tag of the new element
	 * @return the new element
	 */
	public static Element createElement(Element parentNode, String tagName) {
		Element element = parentNode.getOwnerDocument().createElement(tagName);
		parentNode.appendChild(element);
		return element;
	}

	/**
	 * Stores a setting as the text of the child element with the name of the setting, creating the
	 * child if there is none.
	 * 
	 * @param parentNode
	 *            the element holding the setting
	 * @param settingName
	 *            the name of the setting
	 * @param settingValue
	 *            the value
	 */
	public static void setSetting(Element parentNode, String settingName, String settingValue) {
		Element child = getChild(parentNode, settingName);
		if (child == null) {
			child = createElement(parentNode, settingName);
		}
		child.setTextContent(settingValue);
	}

	/**
	 * @param parentNode
	 *            the element holding the setting
	 * @param settingName
	 *            the name of the setting
	 * @param defaultValue
	 *            the value if the setting is missing or no integer
	 * @return the integer value of the setting, or the default
	 */
	public static int getSetting(Element parentNode, String settingName, int defaultValue) {
		Element child = getChild(parentNode, settingName);
		if (child != null) {
			try {
				return Integer.parseInt(child.getTextContent().trim());
			} catch (NumberFormatException e) {
				// falls back to the default
			}
		}
		return defaultValue;
	}

	/**
	 * Escapes the characters that XML markup gives a meaning to, so that the text stands as text
	 * inside markup such as that of a FormText.
	 * 
	 * @param text
	 *            the text
	 * @return the text with &amp;, &lt;, &gt;, quotes and apostrophes as entities
	 */
	public static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
				.replace("'", "&apos;"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static Element getChild(Element parentNode, String tagName) {
		for (Node node = parentNode.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && tagName.equals(node.getNodeName())) {
				return (Element) node;
			}
		}
		return null;
	}
}
