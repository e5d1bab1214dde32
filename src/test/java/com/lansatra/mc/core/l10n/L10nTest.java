/*
 * Checks that XMLPropertiesInjector fills %labels in XML from properties and that MCNLS fills
 * public static String fields from a message bundle. The tests run as plain JUnit, with no host
 * runner.
 */
package com.lansatra.mc.core.l10n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Properties;

import org.junit.Test;

/**
 * Localised XML from properties, and message substitution of {@link MCNLS}.
 */
public class L10nTest {
	/**
	 * Filled from l10n_messages.properties.
	 */
	public static String BULLETS;

	/**
	 * Reads the whole stream as UTF-8 so the expected strings can be compared directly.
	 */
	private static String read(InputStream in) throws IOException {
		return new String(in.readAllBytes(), StandardCharsets.UTF_8);
	}

	@Test
	public void fillsXmlFromLocaleVariantAndBaseProperties() throws IOException {
		// The default locale is swapped to Germany so that the German properties win over the base
		// ones, and is restored in finally so later tests keep their locale.
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			// A label with no property, "%unknown", stays as it is, and a percent sign followed by
			// a space, as in "100% Titel", is kept as text.
			assertEquals("<page title=\"Titel\" label=\"Label\" other=\"%unknown\">100% Titel</page>", //$NON-NLS-1$
					read(XMLPropertiesInjector.buildXMLFile(L10nTest.class, "page")).trim()); //$NON-NLS-1$
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void aPercentSignEndsALabelAndStartsTheNext() throws IOException {
		Properties properties = new Properties();
		properties.setProperty("name", "Heap"); //$NON-NLS-1$ //$NON-NLS-2$
		properties.setProperty("unit", " MB"); //$NON-NLS-1$ //$NON-NLS-2$
		// "%name%unit" holds two labels: the second % ends "name" and starts "unit", giving "Heap"
		// + " MB".
		InputStream xml = new ByteArrayInputStream("<a>%name%unit</a>".getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
		assertEquals("<a>Heap MB</a>", read(XMLPropertiesInjector.createXMLInputStream(xml, properties))); //$NON-NLS-1$
	}

	@Test
	public void malformedLabelGivesNull() {
		// A percent sign followed by a space inside an attribute is a malformed label, and the
		// whole result is then null.
		InputStream xml = new ByteArrayInputStream("<a b=\"% x\"/>".getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
		assertNull(XMLPropertiesInjector.createXMLInputStream(xml, new Properties()));
	}

	@Test
	public void replacesStarsInMessages() {
		// Filling sets the public static field BULLETS from the bundle, with each star in the text
		// turned into the bullet U+2022.
		MCNLS.initializeMessages("com.lansatra.mc.core.l10n.l10n_messages", L10nTest.class); //$NON-NLS-1$
		assertEquals("\u2022 one \u2022 two", BULLETS); //$NON-NLS-1$
	}
}
