/*
 * An image descriptor that draws an overlay image over a base image, both at the origin, with the
 * composite sized to the base image's bounds at construction time. If either image is disposed
 * when the composite is drawn, nothing is painted.
 */
package com.lansatra.mc.core;

import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

/**
 * Helper class for overlaying using two icons.
 * 
 */
public class OverlayIcon extends CompositeImageDescriptor {

	private final Image m_base;

	private final Image m_overlay;

	private final Point m_size;

	public OverlayIcon(Image baseImage, Image overlayImage) {
		m_base = baseImage;
		m_overlay = overlayImage;
		m_size = new Point(baseImage.getBounds().width, baseImage
				.getBounds().height);
	}

	@Override
	protected void drawCompositeImage(int width, int height) {
		if (!m_base.isDisposed() && !m_overlay.isDisposed()) {
			drawImage(m_base.getImageData(), 0, 0);
			drawImage(m_overlay.getImageData(), 0, 0);
		}
	}

	@Override
	protected Point getSize() {
		return m_size;
	}

}
