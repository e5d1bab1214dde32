/*
 * Wraps an existing SWT Image as an ImageDescriptor so that descriptor-based APIs can use it.
 * Image data is read from the wrapped image on every request, and two descriptors are equal when
 * their images are equal.
 */
package com.lansatra.mc.core.misc.ui;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;

public final class ImageImageDescriptor extends ImageDescriptor {
	private final Image m_image;

	public ImageImageDescriptor(Image image) {
		m_image = image;
	}

	public ImageData getImageData() {
		// Reading data from a disposed image throws in SWT, so the wrapped image must outlive any
		// use of this descriptor.
		return m_image.getImageData();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj != null && getClass().equals(obj.getClass())) {
			if (m_image.equals(((ImageImageDescriptor) obj).m_image)) {
				return true;
			}
		}

		return false;
	}

	@Override
	public int hashCode() {
		return m_image.hashCode();
	}
}
