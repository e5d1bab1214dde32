/*
 * Paints a 16-pixel red base and an 8-pixel blue overlay, then composes them. The result must keep
 * the base's width of 16. It must show blue at (2,2), inside the top-left 8 by 8 square, and red
 * at (12,12), outside it.
 */
package com.lansatra.mc.core;

import static org.junit.Assert.assertEquals;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * An overlay icon draws the overlay over the base image, at the base image's size.
 */
@RunWith(InHost.class)
public class OverlayIconTest {

	private static Image filled(Display display, int size, int color) {
		Image image = new Image(display, size, size);
		GC gc = new GC(image);
		gc.setBackground(display.getSystemColor(color));
		gc.fillRectangle(0, 0, size, size);
		gc.dispose();
		return image;
	}

	@Test
	public void drawsTheOverlayOverTheBase() {
		Display display = Display.getCurrent();
		Image base = filled(display, 16, SWT.COLOR_RED);
		Image overlay = filled(display, 8, SWT.COLOR_BLUE);
		Image result = new OverlayIcon(base, overlay).createImage();
		// All three images are disposed in finally, because SWT images hold system resources until
		// disposed.
		try {
			ImageData data = result.getImageData();
			assertEquals(16, data.width);
			assertEquals(0x0000ff, rgb(data, 2, 2));
			assertEquals(0xff0000, rgb(data, 12, 12));
		} finally {
			result.dispose();
			base.dispose();
			overlay.dispose();
		}
	}

	/**
	 * Resolves the pixel through the palette and packs it as 0xRRGGBB, so pure blue compares equal
	 * to 0x0000ff.
	 */
	private static int rgb(ImageData data, int x, int y) {
		RGB rgb = data.palette.getRGB(data.getPixel(x, y));
		return rgb.red << 16 | rgb.green << 8 | rgb.blue;
	}
}
