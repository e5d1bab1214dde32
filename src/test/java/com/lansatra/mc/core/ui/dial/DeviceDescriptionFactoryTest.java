package com.lansatra.mc.core.ui.dial;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The factory's scales: each row ends where its face's full scale is.
 */
@RunWith(com.lansatra.mc.core.InHost.class)
public class DeviceDescriptionFactoryTest {

	@Test
	public void timeSpanRowsFromMinutesOnEndAtTheirFullScale() {
		IDeviceDescription seconds = DeviceDescriptionFactory.getDeviceDescription(DeviceDescriptionFactory.TIMESPAN_S);
		String[] units = { "minutes", "hours", "days", "weeks", "years" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		// Half of each face: 50 minutes, 50 hours, 5 days, 50 weeks, 5 years.
		double[] halves = { 50 * 60, 50 * 3600, 5 * 86400, 50 * 7 * 86400, 5 * 365 * 86400d };
		for (int n = 0; n < units.length; n++) {
			assertEquals(units[n], seconds.getText(0, halves[n]));
			assertEquals(units[n], 0.5, halves[n] / seconds.getNormalizationFactor(0, halves[n]), 1e-9);
		}
	}

	@Test
	public void petabytesAreBinaryOnTheFirstPetabyteRow() {
		IDeviceDescription bytes = DeviceDescriptionFactory.getDeviceDescription(DeviceDescriptionFactory.BYTES);
		double fivePetabytes = 5 * Math.pow(2, 50);
		assertEquals("PB", bytes.getText(0, fivePetabytes)); //$NON-NLS-1$
		assertEquals(0.5, fivePetabytes / bytes.getNormalizationFactor(0, fivePetabytes), 1e-9);
	}
}
