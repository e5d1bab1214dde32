/*
 * Checks which plugin image the common label provider returns for an aggregated frame. The helpers
 * build each frame as an anonymous instance with no method, a given aggregation type and a given
 * frame type, and hand it to a fresh provider.
 */
package com.lansatra.mc.core.ui.fields;

import static org.junit.Assert.assertSame;

import com.lansatra.mc.common.IMCAggregatedFrame;
import com.lansatra.mc.common.IMCMethod;
import com.lansatra.mc.core.CorePlugin;
import com.lansatra.mc.core.InHost;

import org.eclipse.swt.graphics.Image;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Images of aggregated frames by the direction of their aggregation, and of frames by their type.
 */
@RunWith(InHost.class)
public class CommonLabelProviderTest {
	private static Image image(final IMCAggregatedFrame.AggregationType type) {
		return image(type, null);
	}

	private static Image image(final IMCAggregatedFrame.AggregationType type, final String frameType) {
		return new CommonLabelProvider().getImage(new IMCAggregatedFrame() {
			public IMCMethod getMethod() {
				return null;
			}

			public String getType() {
				return frameType;
			}

			public AggregationType getAggregationType() {
				return type;
			}
		});
	}

	@Test
	public void predecessorsShowTheCalleeAndSuccessorsTheCallerImage() {
		// assertSame expects the very instance the plugin's getImage returns, not just an equal
		// image. PREDECESSORS maps to the callee image and SUCCESSORS to the caller image.
		assertSame(CorePlugin.getDefault().getImage("callee.png"), image(IMCAggregatedFrame.AggregationType.PREDECESSORS)); //$NON-NLS-1$
		assertSame(CorePlugin.getDefault().getImage("caller.png"), image(IMCAggregatedFrame.AggregationType.SUCCESSORS)); //$NON-NLS-1$
	}

	@Test
	public void framesAreImagedByTheValueOfTheirType() {
		// new String yields an instance that is not the interned literal, so the test only passes
		// if the type string is compared by value. The aggregation type is null here.
		assertSame(CorePlugin.getDefault().getImage("optimized-method-16.png"), image(null, new String("optimized"))); //$NON-NLS-1$ //$NON-NLS-2$
		assertSame(CorePlugin.getDefault().getImage("non-optimized-method-16.png"), image(null, new String("jitCompiled"))); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
