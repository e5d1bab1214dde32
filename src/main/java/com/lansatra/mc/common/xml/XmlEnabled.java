package com.lansatra.mc.common.xml;

import org.w3c.dom.Element;

/**
 * An object that saves its state to XML and restores it from XML.
 */
public interface XmlEnabled {
	/**
	 * Writes the state as a new child element of the parent.
	 * 
	 * @param parentNode
	 *            the element to write into
	 */
	void exportToXml(Element parentNode);

	/**
	 * @return the tag of the element the state is written to
	 */
	String getComponentTag();

	/**
	 * Restores the state from an element written by {@link #exportToXml(Element)}.
	 * 
	 * @param node
	 *            the element with the tag {@link #getComponentTag()}
	 * @throws Exception
	 *             if the element cannot be read
	 */
	void initializeFromXml(Element node) throws Exception;
}
