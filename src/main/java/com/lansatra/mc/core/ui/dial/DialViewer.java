package com.lansatra.mc.core.ui.dial;

import com.lansatra.mc.core.misc.MCColor;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

/**
 * Paints a gauge: the title, the face that the device description gives for the range of the
 * shown values, its scale and unit text, and one needle per dial provider.
 */
public class DialViewer extends Composite {
	private final static int SCALE_STEPS = 10;

	private final List<IDialProvider> m_dialProviders = new ArrayList<IDialProvider>();
	private IDeviceDescription m_deviceDescription = new ScientificDeviceDescription();
	private Object m_input;
	private double[] m_values = new double[0];
	private String m_title;

	/**
	 * @param parent the parent composite
	 * @param style the SWT style
	 */
	public DialViewer(Composite parent, int style) {
		super(parent, style | SWT.DOUBLE_BUFFERED);
		addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				paint(e.gc);
			}
		});
	}

	/**
	 * Adds a needle; needles are painted in the order added.
	 * 
	 * @param dialProvider the provider of the needle's value and colour
	 */
	public void addDialProvider(IDialProvider dialProvider) {
		m_dialProviders.add(dialProvider);
	}

	/**
	 * @param deviceDescription the description of the faces, e.g. from DeviceDescriptionFactory
	 */
	public void setDeviceDescription(IDeviceDescription deviceDescription) {
		m_deviceDescription = deviceDescription;
	}

	/**
	 * @param input the input the dial providers read their values from
	 * @return true if the values shown changed
	 */
	public boolean setInput(Object input) {
		m_input = input;
		double[] values = new double[m_dialProviders.size()];
		for (int n = 0; n < values.length; n++) {
			values[n] = m_dialProviders.get(n).getValue(input);
		}
		boolean changed = !Arrays.equals(values, m_values);
		m_values = values;
		return changed;
	}

	/**
	 * Repaints the dial.
	 */
	public void refresh() {
		redraw();
	}

	/**
	 * @return the title painted above the dial, or null
	 */
	public String getTitle() {
		return m_title;
	}

	/**
	 * @param title the title to paint above the dial, or null for none
	 */
	public void setTitle(String title) {
		m_title = title;
		redraw();
	}

	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		Point size = m_deviceDescription.getSize();
		return new Point(wHint == SWT.DEFAULT ? size.x : wHint, hHint == SWT.DEFAULT ? size.y : hHint);
	}

	private void paint(GC gc) {
		Rectangle area = getClientArea();
		int top = area.y;
		gc.setAntialias(SWT.ON);
		gc.setTextAntialias(SWT.ON);
		if (m_title != null) {
			Point extent = gc.textExtent(m_title);
			gc.drawText(m_title, area.x + (area.width - extent.x) / 2, top, true);
			top += extent.y;
		}

		ImageDescription face = m_deviceDescription.getImageDescription(getMinimum(), getMaximum());
		if (face == null) {
			return;
		}
		// The face is scaled to fit the space below the title.
		Rectangle bounds = face.getImage().getBounds();
		double scale = Math.min((double) area.width / bounds.width, (double) (area.y + area.height - top) / bounds.height);
		if (scale <= 0) {
			return;
		}
		int x = area.x + (area.width - (int) (bounds.width * scale)) / 2;
		int y = top + (area.y + area.height - top - (int) (bounds.height * scale)) / 2;
		gc.drawImage(face.getImage(), 0, 0, bounds.width, bounds.height, x, y, (int) (bounds.width * scale),
				(int) (bounds.height * scale));
		double centerX = x + face.getCenter().x * scale;
		double centerY = y + face.getCenter().y * scale;
		double radius = face.getRadius() * scale;
		IImageFunction function = face.getImageFunction();

		gc.setForeground(getForeground());
		NumberFormat format = NumberFormat.getIntegerInstance();
		for (int step = 0; step <= SCALE_STEPS; step++) {
			double angle = function.toRadians((double) step / SCALE_STEPS);
			gc.drawLine(pointX(centerX, radius, angle), pointY(centerY, radius, angle),
					pointX(centerX, radius * 0.85, angle), pointY(centerY, radius * 0.85, angle));
			if (step % 2 == 0) {
				drawCenteredText(gc, format.format(face.getScaleMaximum() * step / SCALE_STEPS),
						pointX(centerX, radius * 0.68, angle), pointY(centerY, radius * 0.68, angle));
			}
		}
		drawCenteredText(gc, getText(), (int) centerX, (int) (centerY + radius * 0.8));

		gc.setLineWidth(Math.max(1, (int) (radius / 20)));
		for (int n = 0; n < m_values.length; n++) {
			double angle = function.toRadians(getNormalizedValue(n));
			MCColor needleColor = m_dialProviders.get(n).getColor(m_input);
			Color color = needleColor.createSWTColor(getDisplay());
			gc.setAlpha(needleColor.getAlpha());
			gc.setForeground(color);
			gc.drawLine((int) centerX, (int) centerY, pointX(centerX, radius, angle), pointY(centerY, radius, angle));
			color.dispose();
		}
		gc.setAlpha(255);
		gc.setBackground(getForeground());
		int hub = Math.max(2, (int) (radius / 12));
		gc.fillOval((int) centerX - hub, (int) centerY - hub, 2 * hub, 2 * hub);
	}

	private double getMinimum() {
		double min = Double.POSITIVE_INFINITY;
		for (int n = 0; n < m_values.length; n++) {
			min = Math.min(min, m_values[n]);
		}
		return min;
	}

	private double getMaximum() {
		double max = Double.NEGATIVE_INFINITY;
		for (int n = 0; n < m_values.length; n++) {
			max = Math.max(max, m_values[n]);
		}
		return max;
	}

	/**
	 * @return the unit text of the face for the values shown
	 */
	String getText() {
		return m_deviceDescription.getText(getMinimum(), getMaximum());
	}

	/**
	 * @param n the index of the dial provider
	 * @return its value as a share of the full scale of the face shown
	 */
	double getNormalizedValue(int n) {
		return m_values[n] / m_deviceDescription.getNormalizationFactor(getMinimum(), getMaximum());
	}

	private static int pointX(double centerX, double radius, double angle) {
		return (int) Math.round(centerX + radius * Math.cos(angle));
	}

	private static int pointY(double centerY, double radius, double angle) {
		return (int) Math.round(centerY - radius * Math.sin(angle));
	}

	private static void drawCenteredText(GC gc, String text, int x, int y) {
		Point extent = gc.textExtent(text);
		gc.drawText(text, x - extent.x / 2, y - extent.y / 2, true);
	}
}
