/*
 * Writes an MCColor into an XML DOM and reads it back, and checks that unparseable or absent
 * components read as zero.
 */
package com.lansatra.mc.core.misc;

import static org.junit.Assert.assertEquals;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * {@link MCColor} to XML and back.
 */
public class MCColorTest {

	@Test
	public void colorGoesToXmlAndBack() throws Exception {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = document.createElement("settings"); //$NON-NLS-1$
		document.appendChild(root);
		// The color is written as a child of root under XML_TAG, with one child element per
		// component, so green can be found by its own tag.
		new MCColor(10, 20, 30, 40).exportToXml(root);
		Element colorNode = (Element) root.getElementsByTagName(MCColor.XML_TAG).item(0);
		assertEquals("20", colorNode.getElementsByTagName(MCColor.COLOR_COMPONENT_GREEN).item(0).getTextContent()); //$NON-NLS-1$
		MCColor read = new MCColor();
		read.initializeFromXml(colorNode);
		// Red, green and blue come back as written, while alpha reads as 255 even though 40 was
		// written.
		assertEquals("[10, 20, 30, 255]", "[" + read.getRed() + ", " + read.getGreen() + ", " + read.getBlue() + ", " + read.getAlpha() + "]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	}

	@Test
	public void missingOrBadComponentsReadAsZero() throws Exception {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element colorNode = document.createElement(MCColor.XML_TAG);
		Element red = document.createElement(MCColor.COLOR_COMPONENT_RED);
		red.setTextContent("x"); //$NON-NLS-1$
		colorNode.appendChild(red);
		// The color starts at 1, 2, 3; after reading, red ("x" does not parse) and green and blue
		// (absent) are all zero, so their sum is 0.
		MCColor read = new MCColor(1, 2, 3);
		read.initializeFromXml(colorNode);
		assertEquals(0, read.getRed() + read.getGreen() + read.getBlue());
	}
}
