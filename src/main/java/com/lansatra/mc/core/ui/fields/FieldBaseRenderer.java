package com.lansatra.mc.core.ui.fields;

import com.lansatra.mc.core.model.fields.CaptionField;
import com.lansatra.mc.core.model.fields.Field;
import com.lansatra.mc.core.model.fields.IComponentField;

/**
 * Lays fields out in a grid whose width comes from getColumnCount; subclasses create the widgets,
 * and endRow fills the cells a row leaves unused.
 */
public abstract class FieldBaseRenderer {

	/**
	 * Renders the label of the field.
	 */
	abstract protected void renderLabel(Field field);

	/**
	 * Renders the field to the default container.
	 */
	abstract protected void renderText(Field field);

	/**
	 * Renders the fields in the numbers of columns expected.
	 * 
	 * @param fields The fields to render
	 */
	protected void renderFields(Field[] fields) {
		// The column count uses isVisible directly, not acceptField, so an override that rejects
		// more fields does not narrow the grid.
		int columnCount = getColumnCount(fields);
		for (int n = 0; n < fields.length; n++) {
			renderField(columnCount, fields[n]);
		}
	}

	// Fields for which this returns false will be completly ignored from the rendering.
	protected boolean acceptField(Field field) {
		return field.isVisible();
	}

	/**
	 * Renders one field, with an expectation of a certain number of columns.
	 * 
	 * @param totalColumnCount The number of columns expected.
	 * @param field the field to render.
	 */
	protected void renderField(int totalColumnCount, Field field) {
		if (acceptField(field)) {
			// With two columns every plain field uses a label cell and a text cell, so the row is
			// full. A caption uses one cell and gets one pad.
			if (totalColumnCount == 2) {
				if (field instanceof CaptionField) {
					renderCaption(field);
					endRow(1); // Captions always have room for a whole row. 
				} else {
					renderLabel(field);
					renderText(field);
					endRow(0);
				}
			} else {
				if (field instanceof IComponentField) {
					// Pads by what the component used. With 4 columns and 2 children it uses 3
					// cells, so there is one pad.
					endRow(totalColumnCount - renderComponent((IComponentField) field));
				} else {
					// Simple field
					endRow(totalColumnCount - renderSimple(field));

				}
			}
		}

	}

	/**
	 * Renders a caption field.
	 */
	abstract protected void renderCaption(Field field);

	/**
	 * Renders a simple field.
	 * 
	 * @return number of columns used.
	 */

	protected int renderSimple(Field field) {
		if (field instanceof CaptionField) {
			renderCaption(field);
		} else {
			renderText(field);
		}

		// A simple field always takes exactly one cell, caption or not.
		return 1;
	}

	/**
	 * Called when a row should be ended. If totalColumns == 2, this method must not introduce any
	 * new components, only tie up old ends.
	 * 
	 * @param padCount number of components that need to be rendered in the row.
	 */

	abstract protected void endRow(int padCount);

	/**
	 * Calculates the number of columns that need to be in a rendering.
	 * 
	 * @param fields the fields to render.
	 * @return the number of columns
	 */
	protected static int getColumnCount(Field[] fields) {
		int count = 0;
		for (int n = 0; n < fields.length; n++) {
			if (fields[n].isVisible()) {
				// Calculate total number of columns.
				if (fields[n] instanceof IComponentField) {
					// A component with 3 children needs 4 columns, and any visible plain field
					// needs at least 2. An empty array gives 0, and so does one with no visible
					// fields.
					count = Math.max(((IComponentField) fields[n]).getChildren().length + 1, count); // There is one component before the children.
				} else {
					count = Math.max(2, count);
				}
			}
		}
		return count;
	}

	/**
	 * Renders a component field as its label followed by its children.
	 * 
	 * @param field the component field to render.
	 * @return number of columns used.
	 */
	protected int renderComponent(IComponentField field) {
		renderLabel((Field) field);
		Field[] children = field.getChildren();
		for (int n = 0; n < field.getChildren().length; n++) {
			renderSimple(children[n]);
		}
		// Return number of columns
		return 1 + children.length;
	}
}
