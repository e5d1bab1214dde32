package com.lansatra.mc.core.ui.dial;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The scientific face is labelled with the maximum's exponent and reads 1 to 10 on it.
 */
public class ScientificDeviceDescriptionTest {

	@Test
	public void exactPowerOfTenIsDrawnAsOneOnItsDecade() {
		ScientificDeviceDescription description = new ScientificDeviceDescription();
		assertEquals("\u00D710E2", description.getText(0, 100)); //$NON-NLS-1$
		assertEquals(0.1, 100 / description.getNormalizationFactor(0, 100), 1e-12);
		assertEquals(0.25, 250 / description.getNormalizationFactor(0, 250), 1e-12);
	}
}
