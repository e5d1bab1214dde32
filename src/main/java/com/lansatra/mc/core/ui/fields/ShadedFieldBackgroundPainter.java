/*
 * Fills part of a table cell's background with a horizontal two-color gradient. The gradient runs
 * from patternStart to patternEnd, both measured from the event's x, and only drawWidth pixels
 * from drawStart are filled, at the full height of the event bounds. The two colors and the
 * pattern are created for each call and disposed right after the fill.
 */
package com.lansatra.mc.core.ui.fields;

import com.lansatra.mc.core.misc.MCColor;
import com.lansatra.mc.core.model.fields.Field;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Pattern;
import org.eclipse.swt.graphics.Resource;
import org.eclipse.swt.widgets.Event;

public abstract class ShadedFieldBackgroundPainter extends FieldBackgroundPainter {

	/**
	 * Holds the resources made for one fill, so they can all be disposed together whether or not
	 * drawing succeeds.
	 */
	private static class PatternResources {
		private Color m_fromColor;
		private Color m_toColor;
		private Pattern m_pattern;

		public Pattern createPattern(Event event, int start, int end, MCColor fromColor,
				MCColor toColor) {
			m_fromColor = createColor(event, fromColor);
			m_toColor = createColor(event, toColor);
			m_pattern = createPattern(event, start, end);
			return m_pattern;
		}

		private Color createColor(Event event, MCColor mcColor) {
			return mcColor.createSWTColor(event.display);
		}

		private Pattern createPattern(Event event, int start, int end) {
			// Horizontal gradient between the two colors, relative to the event's x position
			return new Pattern(event.display, event.x + start, 0, event.x + end, 0, m_fromColor,
					m_toColor);
		}

		public void dispose() {
			disposeResource(m_fromColor);
			disposeResource(m_toColor);
			disposeResource(m_pattern);
		}

		private void disposeResource(Resource resource) {
			// A null check, so dispose works even if creating a resource failed partway.
			if (resource != null) {
				resource.dispose();
			}
		}
	}

	public ShadedFieldBackgroundPainter(Field[] fields) {
		// Uses zero for both percentage and margin.
		this(fields, 0.0, 0);
	}

	public ShadedFieldBackgroundPainter(Field[] fields, double percentage, int margin) {
		super(fields, percentage, margin);
	}

	protected void drawPattern(Event event, int patternStart, int patternEnd, int drawStart,
			int drawWidth, MCColor fromColor, MCColor toColor) {

		GC gc = event.gc;

		PatternResources resources = new PatternResources();
		try {
			gc.setBackgroundPattern(resources.createPattern(event, patternStart, patternEnd,
					fromColor, toColor));
			// For example, a pattern from 0 to 100 with drawStart 20 and drawWidth 50 fills
			// event.x+20 to event.x+70 with the middle part of the gradient.
			gc.fillRectangle(event.x + drawStart, event.y, drawWidth, event.getBounds().height);
		} finally {
			// Runs even if the fill throws, so the per-call colors and pattern are always
			// released.
			resources.dispose();
		}
	}
}
