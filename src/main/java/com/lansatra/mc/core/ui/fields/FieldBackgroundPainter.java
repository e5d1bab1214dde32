package com.lansatra.mc.core.ui.fields;

import com.lansatra.mc.core.misc.MCColor;
import com.lansatra.mc.core.model.fields.Field;
import com.lansatra.mc.core.model.fields.Row;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * <p> Abstract background painter for the viewer. Cells in table can have background with specified
 * color. </p>
 * 
 * <p> Subclasses implement {@link #drawFieldBackground(Event, Object, Object, Field)} and can
 * use {@link #drawColumnPercentage(Event, double, MCColor)} to fill part of a cell with an
 * {@link MCColor}. </p>
 */
public abstract class FieldBackgroundPainter implements Listener {
	
	/** Index related the array of fields. */
	private Field[] m_field;
	/** Scale factor for the drawn part of the cell. */ 
	private double m_percentage;
	/** Minimal marging from right side of the cell. */
	private int m_margin;
/**
 * Create the FieldBackgroundPainter.
 * 
 * @param field are visible fields for table items
 * @param percentage scale factor for the drawn part of the cell
 * @param margin minimal marging from right side of the cell
 */
	public FieldBackgroundPainter(Field[] field, double percentage, int margin) {
		m_field = field;
		m_percentage = percentage;
		m_margin = margin;
	}

	@Override
	public void handleEvent(Event event) {
		int validColumnIndex = 0;
		// event.index counts only visible columns. With fields A hidden and B, C visible, index 0
		// paints B, which is i = 1.
		for (int i = 0; i < m_field.length; i++) {
			if (m_field[i].isVisible()) {
				if (validColumnIndex == event.index) {
					drawField(event, i);
				}
				validColumnIndex++;
			}
		}
	}
	/**
	 * Base method for percentage with color for cell of the table item.
	 * 
	 * @param event painting event where to draw maximal part the percentage varialbe
	 * @param percentage maximal part of the rect to fill
	 * @param mccolor color to for painting
	 *            to table
	 **/
	public void drawColumnPercentage(Event event, double percentage, MCColor mccolor) {
		GC gc = event.gc;
		Display display = event.display;
		Color color = null;

		try {
			color = mccolor.createSWTColor(display);
			gc.setBackground(color);
			// With m_percentage 0.9, percentage 0.5, cell width 200 and margin 2: 0.9 × 0.5 × 200
			// = 90, plus 0.5 gives 90.5, which truncates to 90, minus 2 gives 88. A width of zero
			// or less draws nothing.
			int width = (int) ((m_percentage * percentage * event.getBounds().width) + 0.5) - m_margin;
			if (width > 0) {
				gc.fillRectangle(event.x, event.y, width, event.getBounds().height);
			}
		} finally {
			// A Color is created for each paint and disposed right after, since SWT colors hold
			// operating system resources.
			if (color != null) {
				color.dispose();
			}
		}
	}
	
	private void drawField(Event event, int i) {
		Object data = event.item.getData();
		if (data instanceof Row) {
			Row row;
			row = (Row) data;
			Object element = row.getElement();
			// Rows without a model element are not painted.
			if (element != null) {
				Object o = row.COLUMNS[m_field[i].INDEX];
				drawFieldBackground(event, element, o, m_field[i]);
			}
		}
	}

	/**
	 * Implementation painting part. This is called when the painting event is asked by current
	 * cell of the table item.
	 * 
	 * @param event
	 *            Event with current painting canvas
	 * @param element
	 *            currently selected element for the table item
	 * @param value
	 *            value of current column data for element
	 * @param field
	 *            currently rendered field for the event
	 */
	protected abstract void drawFieldBackground(Event event, Object element, Object value, Field field);
}
