/*
 * Builds XML streams with %label placeholders replaced by property values. buildXMLFile loads the
 * properties for the default locale, located next to the given class, then reads fileName.xml from
 * the same place and substitutes each label. It returns the result as UTF-8 bytes.
 * createXMLInputStream does the same substitution on a stream the caller supplies. A missing
 * resource, an empty label inside the text, or a read error in the XML gives null.
 */
package com.lansatra.mc.core.l10n;

import com.lansatra.mc.common.io.IOToolkit;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Injects properties into XML file represented by classpath/filename combination.
 */
public final class XMLPropertiesInjector {
	static XMLPropertiesInjector SINGLETON = new XMLPropertiesInjector();

	private XMLPropertiesInjector() {
	}

	public static InputStream buildXMLFile(Class<?> clazz, String fileName) throws IOException {
		return SINGLETON.buildXMLFileFromData(clazz, fileName);
	}

	public static InputStream createXMLInputStream(InputStream xmlInputStream, Properties replacements) {
		String xmlData = SINGLETON.injectProperties(xmlInputStream, replacements);
		return xmlData == null ? null : SINGLETON.buildXMLStream(xmlData);
	}

	private InputStream buildXMLFileFromData(Class<?> clazz, String fileName) throws IOException {
		Properties properties = readProperties(clazz, fileName);
		if (properties == null) {
			return null;
		}
		String xmlData = injectProperties(clazz, fileName, properties);
		if (xmlData == null) {
			return null;
		}
		return buildXMLStream(xmlData);

	}

	/**
	 * Variants are tried from most to least specific. For example, locale de_CH with root a.b
	 * gives a/b_de_CH.properties, then a/b_de.properties, then a/b.properties. A key taken from a
	 * more specific file is kept, so later files only fill gaps. The method returns null if no
	 * variant exists.
	 */
	private Properties readProperties(Class<?> clazz, String fileName) throws IOException {
		String[] variants = Toolkit.buildVariants(fileName, ".properties"); //$NON-NLS-1$
		Properties completeProperties = null;
		for (String variant : variants) {
			InputStream propertiesStream = getResourceAsStream(clazz, variant);
			if (propertiesStream != null) {
				Properties properties = new Properties();
				try {
					properties.load(propertiesStream);
				} finally {
					IOToolkit.closeSilently(propertiesStream);
				}
				if (completeProperties != null) {
					Enumeration<?> propertyNames = properties.propertyNames();
					while (propertyNames.hasMoreElements()) {
						Object property = propertyNames.nextElement();
						if (!completeProperties.containsKey(property)) {
							completeProperties.put(property, properties.get(property));
						}
					}
				} else {
					completeProperties = properties;
				}
			}
		}
		return completeProperties;
	}

	private String injectProperties(Class<?> clazz, String fileName, Properties properties) {
		InputStream xmlStream = getResourceAsStream(clazz, fileName + ".xml");  //$NON-NLS-1$
		if (xmlStream == null) {
			return null;
		}
		return injectProperties(xmlStream, properties);
	}

	private String injectProperties(InputStream inputStream, Properties properties) {
		InputStreamReader xmlReader = new InputStreamReader(inputStream);
		StringBuilder xmlData = new StringBuilder();
		try {
			int c = xmlReader.read();
			while (c != -1) {
				if (c == '%') {
					c = xmlReader.read();
					// A doubled '%' falls through to the append below, so '%%' in the input
					// produces a single '%'.
					if (c != '%') {
						StringBuilder labelBuilder = new StringBuilder();
						// A label ends at a quote, '<', '%', whitespace or end of input. The
						// terminator itself is not consumed.
						while (c != -1 && c != '"' && c != '<' && c != '%' && !Character.isWhitespace(c)) {
							labelBuilder.append((char) c);
							c = xmlReader.read();
						}
						// An empty label is only an error when not at the end of the input
						if (c != -1 && labelBuilder.length() == 0) {
							return null;
						}
						String property = properties.getProperty(labelBuilder.toString());
						// An unknown label is copied back with its '%', so %foo stays %foo.
						if (property == null) {
							xmlData.append('%');
							xmlData.append(labelBuilder.toString());
						} else {
							xmlData.append(property);
						}
						// The append below is skipped because c already holds the terminator. That
						// character still has to be processed, and a '%' there can start another
						// label.
						continue;
					}
				}
				xmlData.append((char) c);
				c = xmlReader.read();
			}
		} catch (IOException e) {
			return null;
		} finally {
			try {
				xmlReader.close();
			} catch (IOException ignore) {
				// Not critical here.
			}
		}
		return xmlData.toString();
	}

	private InputStream buildXMLStream(String xmlData) {
		try {
			// Every Java platform must support UTF-8, so this catch only meets the
			// checked-exception rule.
			return new ByteArrayInputStream(xmlData.getBytes("UTF-8")); //$NON-NLS-1$
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	private InputStream getResourceAsStream(Class<?> clazz, String name) {
		return clazz.getResourceAsStream(name);
	}
}
