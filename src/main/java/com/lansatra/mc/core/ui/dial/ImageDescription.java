package com.lansatra.mc.core.ui.dial;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

/**
 * A dial face: its image and the geometry, in image pixels, on which the dial viewer places the
 * scale and the needles.
 */
public class ImageDescription {
	/**
	 * The standard face: the scale runs clockwise from 225 degrees (lower left, value 0) to -45
	 * degrees (lower right, full scale).
	 */
	private final static double START_RADIANS = Math.PI * 5 / 4;
	private final static double SWEEP_RADIANS = Math.PI * 3 / 2;

	private final Image m_image;
	private final Point m_center;
	private final int m_radius;
	private final double m_scaleMaximum;
	private final IImageFunction m_imageFunction;

	/**
	 * @param image the face image
	 * @param center the centre of the needles in the image
	 * @param radius the length of the needles, which is also the outer radius of the scale
	 * @param scaleMaximum the value written at the full scale mark
	 * @param imageFunction maps a value normalised to 0..1 to the angle of its needle
	 */
	public ImageDescription(Image image, Point center, int radius, double scaleMaximum, IImageFunction imageFunction) {
		m_image = image;
		m_center = center;
		m_radius = radius;
		m_scaleMaximum = scaleMaximum;
		m_imageFunction = imageFunction;
	}

	/**
	 * Creates the description of a standard face: centred needles two fifths of the image size
	 * long, on a scale of 270 degrees. The face images carry no text, so the scale's full value is
	 * told by the image: 100 and 1000 for the two larger faces, 10 for any other.
	 * 
	 * @param image the face image
	 * @return the description of the face
	 */
	public static ImageDescription createStandardConfiguration(Image image) {
		Rectangle bounds = image.getBounds();
		double scaleMaximum = 10;
		if (image == DeviceDescriptionFactory.BACKGROUND_10_100) {
			scaleMaximum = 100;
		} else if (image == DeviceDescriptionFactory.BACKGROUND_100_1000) {
			scaleMaximum = 1000;
		}
		return new ImageDescription(image, new Point(bounds.width / 2, bounds.height / 2),
				Math.min(bounds.width, bounds.height) * 2 / 5, scaleMaximum, new IImageFunction() {
					public double toRadians(double currentValue) {
						// The needle rests on the pins at either end of the scale.
						return START_RADIANS - SWEEP_RADIANS * Math.max(0, Math.min(1, currentValue));
					}
				});
	}

	/**
	 * @return the face image
	 */
	public Image getImage() {
		return m_image;
	}

	/**
	 * @return the centre of the needles in image pixels
	 */
	public Point getCenter() {
		return m_center;
	}

	/**
	 * @return the needle length in image pixels
	 */
	public int getRadius() {
		return m_radius;
	}

	/**
	 * @return the value at the full scale mark of the face
	 */
	public double getScaleMaximum() {
		return m_scaleMaximum;
	}

	/**
	 * @return the function giving the angle of a normalised value
	 */
	public IImageFunction getImageFunction() {
		return m_imageFunction;
	}
}
