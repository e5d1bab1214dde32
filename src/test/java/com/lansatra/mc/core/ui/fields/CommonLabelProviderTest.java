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
 * Images of aggregated frames by the direction of their aggregation.
 */
@RunWith(InHost.class)
public class CommonLabelProviderTest {
	private static Image image(final IMCAggregatedFrame.AggregationType type) {
		return new CommonLabelProvider().getImage(new IMCAggregatedFrame() {
			public IMCMethod getMethod() {
				return null;
			}

			public String getType() {
				return null;
			}

			public AggregationType getAggregationType() {
				return type;
			}
		});
	}

	@Test
	public void predecessorsShowTheCalleeAndSuccessorsTheCallerImage() {
		assertSame(CorePlugin.getDefault().getImage("callee.png"), image(IMCAggregatedFrame.AggregationType.PREDECESSORS)); //$NON-NLS-1$
		assertSame(CorePlugin.getDefault().getImage("caller.png"), image(IMCAggregatedFrame.AggregationType.SUCCESSORS)); //$NON-NLS-1$
	}
}
