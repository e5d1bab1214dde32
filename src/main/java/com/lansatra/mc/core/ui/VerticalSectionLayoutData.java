package com.lansatra.mc.core.ui;

/**
 * Layout data for use with the VerticalSectionLayout. Note that if you instead
 * want a column layout you probably should use ColumnLayout instead.
 */
public class VerticalSectionLayoutData {
	/**
	 * Defaults to true. When false, the layout never gives the child leftover space, only its
	 * preferred height or less.
	 */
	boolean canAcceptMoreHeight = true;

	/**
	 * Constructor.
	 * 
	 * @param canAcceptMoreHeight
	 *            Use true if this section can get more than the prefered
	 *            vertical space, otherwise false
	 * 
	 */
	public VerticalSectionLayoutData(boolean canAcceptMoreHeight) {
		this.canAcceptMoreHeight = canAcceptMoreHeight;
	}

	public boolean canAcceptMoreVerticalHeight() {
		return canAcceptMoreHeight;
	}
}
