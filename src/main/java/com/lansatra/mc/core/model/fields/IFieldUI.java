/*
 * Display settings for a field shown as a column: name, description, editability, width weight,
 * minimum width, visibility and sort direction, with constants that hold their default values.
 */
package com.lansatra.mc.core.model.fields;

public interface IFieldUI {
	int DEFAULT_MIN_WIDTH = 80;
	int DEFAULT_WIDTHWEIGHT = 10;
	boolean DEFAULT_VISIBLE = true;
	boolean DEFAULT_SORTORDER = true;

	String getName();

	String getDescription();

	boolean isModifiable();

	void setWidthWeight(int weight);

	int getWidthWeight();

	void setMinWidth(int width);

	void setSortOrder(boolean order);

	int getMinWidth();

	void setVisible(boolean visible);

	boolean isVisible();

	boolean getSortOrderAscending();
}
