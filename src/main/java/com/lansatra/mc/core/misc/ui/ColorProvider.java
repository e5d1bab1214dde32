/*
 * Caches SWT colors and square swatch images per object key, so that viewers can ask for them
 * through getColor and getImage. registerColor creates a Color and a plain swatch once per key.
 * registerOutlineColor creates only a swatch with an inner outline and disposes its temporary
 * colors once they are drawn. unRegisterColor and clear free resources at once. invalidate moves
 * the current resources into the old maps, and those are disposed at the next getImage or dispose.
 */
package com.lansatra.mc.core.misc.ui;

import com.lansatra.mc.core.misc.MCColor;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Class that maintains color mapping and some other utilities useful for visualization
 */
public class ColorProvider implements IColorProvider, IBaseLabelProvider {
	/**
	 * Edge length in pixels of every swatch image.
	 */
	protected final int m_size;
	protected final Map<Object, Image> m_images = new HashMap<Object, Image>();
	protected final Map<Object, Color> m_colors = new HashMap<Object, Color>();
	protected final Display m_display;
	/**
	 * Number of nested outline rings drawn inside the black border.
	 */
	protected final int m_outlineWidth;

	/**
	 * Resources detached by invalidate and waiting to be disposed; null when nothing is pending.
	 */
	protected Map<Object, Image> m_oldImages;
	protected Map<Object, Color> m_oldColors;

	/**
	 * Constructor
	 * 
	 * @param display
	 * @param size
	 *            size of image used in method return color images
	 */
	public ColorProvider(Display display, int size) {
		m_size = size;
		m_outlineWidth = 2;
		m_display = display;
	}

	/**
	 * Fills a size-by-size image, draws a one-pixel black border at its edge, then draws outline
	 * rings inset by 1 and 2 pixels. A ring is skipped when its width is 2 or less: for size 5,
	 * n=0 gives width 5-1-0-1=3 and is drawn, while n=1 gives width 1 and is skipped. The caller
	 * owns the returned image, which is null when the display is already disposed.
	 */
	public Image createImage(Color color, Color outline) {
		if (m_display.isDisposed()) {
			return null; // FIXME: Investigate if this really can happen? 
		}
		Image image = new Image(m_display, m_size, m_size);
		GC gc = new GC(image);
		gc.setBackground(color);
		gc.fillRectangle(image.getBounds());
		// The black border color is needed only while drawing, so it is disposed straight after
		// use.
		Color border = new Color(m_display, 0, 0, 0);
		gc.setForeground(border);
		gc.drawRectangle(0, 0, m_size - 1, m_size - 1);
		border.dispose();
		if (outline != null) {
			for (int n = 0; n < m_outlineWidth; n++) {
				int width = m_size - 1 - n - (1 + n);
				if (width > 2) {
					gc.setForeground(outline);
					gc.drawRectangle(1 + n, 1 + n, width, width);
				}
			}
		}
		gc.dispose();
		return image;
	}

	public Color getColor(Object object) {
		return m_colors.get(object);
	}

	public void registerOutlineColor(Object object, int outlineRed, int outLineGreen, int outLineBlue, int red,
			int green, int blue) {
		// Only the first registration of a key creates an image; later calls with other RGB values
		// change nothing until the key is unregistered or invalidate runs. No Color is kept for
		// these keys, so getColor gives null for them unless registerColor also ran.
		if (!m_images.containsKey(object)) {
			final Color color = new Color(m_display, red, green, blue);
			final Color outline = new Color(m_display, outlineRed, outLineGreen, outLineBlue);
			m_images.put(object, createImage(color, outline));
			outline.dispose();
			color.dispose();
		}
	}

	/**
	 * The Color stays alive because getColor hands it out; it is freed by unRegisterColor, clear,
	 * or the flush that follows invalidate.
	 */
	public void registerColor(Object object, int red, int green, int blue) {
		Color color = m_colors.get(object);

		if (color == null) {
			color = new Color(m_display, red, green, blue);
			m_colors.put(object, color);
			m_images.put(object, createImage(color, null));
		}
	}

	public void registerColor(Object object, MCColor color) {
		registerColor(object, color.getRed(), color.getGreen(), color.getBlue());
	}

	/**
	 * Null keys are ignored; unlike invalidate, this disposes the key's resources immediately.
	 */
	public void unRegisterColor(Object object) {
		if (object != null) {
			Color color = m_colors.remove(object);
			if (color != null) {
				color.dispose();
			}
			Image image = m_images.remove(object);
			if (image != null) {
				image.dispose();
			}
		}
	}

	public Image getImage(Object element) {
		// Resources detached by the previous invalidate therefore survive until the first image
		// request after it.
		flushOldGDIResources();
		return m_images.get(element);
	}

	private void flushOldGDIResources() {
		if (m_oldImages != null) {
			clearImages(m_oldImages.values());
			m_oldImages = null;
		}

		if (m_oldColors != null) {
			clearColors(m_oldColors.values());
			m_oldColors = null;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.jface.viewers.ILabelProvider#addListener(org.eclipse.jface.viewers
	 * .ILabelProviderListener)
	 */
	public void addListener(ILabelProviderListener listener) {
		// Empty
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ILabelProvider#isLabelProperty(java.lang.Object,
	 * java.lang.String)
	 */
	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.jface.viewers.ILabelProvider#removeListener(org.eclipse.jface.viewers
	 * .ILabelProviderListener)
	 */
	public void removeListener(ILabelProviderListener listener) {
		// Empty
	}

	/**
	 * Disposes only the current resources; anything detached by invalidate stays pending until the
	 * next flush.
	 */
	public void clear() {
		clearImages(m_images.values());
		clearColors(m_colors.values());
	}

	private void clearColors(Collection<Color> colors) {
		for (Iterator<Color> iter = colors.iterator(); iter.hasNext();) {
			Color color = iter.next();
			color.dispose();
		}
		// Clearing a map's values() view removes the matching entries from the map itself, so the
		// backing map ends up empty.
		colors.clear();
	}

	private void clearImages(Collection<Image> images) {
		for (Iterator<Image> iter = images.iterator(); iter.hasNext();) {
			Image image = iter.next();
			image.dispose();
		}
		images.clear();
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
	 */
	public String getText(Object element) {
		return null;
	}

	public void dispose() {
		// Pending old resources are freed first, then the current ones, so nothing created by this
		// provider is left undisposed.
		flushOldGDIResources();
		clear();

	}

	/**
	 * Forgets every registered color, so that objects can be registered anew. The images and colors
	 * in use are disposed at the next getImage or dispose, not at once, since a viewer may still
	 * paint with them.
	 */
	public void invalidate() {
		// Flushing first means that a second invalidate before any getImage still frees the set
		// detached by the first one.
		flushOldGDIResources();
		// The maps are copied before they are cleared, because clearing the live maps would
		// otherwise empty the pending set as well.
		m_oldImages = new HashMap<Object, Image>(m_images);
		m_images.clear();
		m_oldColors = new HashMap<Object, Color>(m_colors);
		m_colors.clear();
	}
}
