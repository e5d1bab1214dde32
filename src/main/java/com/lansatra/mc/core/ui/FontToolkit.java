package com.lansatra.mc.core.ui;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

/**
 * Derives fonts from other fonts.
 */
public final class FontToolkit {
	private FontToolkit() {
	}

	/**
	 * Creates a font like the base font with another style and height. The caller owns the new
	 * font and must dispose it.
	 *
	 * @param display
	 *            the display
	 * @param base
	 *            the font to start from
	 * @param swtStyle
	 *            the SWT style, e.g. SWT.BOLD
	 * @param height
	 *            the height in points, or -1 to keep the base height
	 * @return the new font
	 */
	public static Font deriveFont(Display display, Font base, int swtStyle, int height) {
		FontData[] data = base.getFontData();
		for (FontData fd : data) {
			fd.setStyle(swtStyle);
			if (height != -1) {
				fd.setHeight(height);
			}
		}
		return new Font(display, data);
	}
}
