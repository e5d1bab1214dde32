package com.lansatra.mc.core.jdtsupport;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lansatra.mc.core.InHost;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Without a contribution to the extension point jdtsupport, JDT support falls back to none.
 */
@RunWith(InHost.class)
public class JDTSupportTest {

	@Test
	public void fallsBackToNoSupport() {
		assertTrue(JDTSupport.instance() instanceof NoJDTSupport);
		assertFalse(JDTSupport.hasOpenSourceCodeSupport());
	}
}
