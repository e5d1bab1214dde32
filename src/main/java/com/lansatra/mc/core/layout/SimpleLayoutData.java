/*
 * Holds the size limits, weight and visible flag that a layout reads for one control; every field
 * is set and read directly, with no checks between them.
 */
package com.lansatra.mc.core.layout;

/**
 * Similar to the SWT layout data, but with stricter limitations on the size.
 */
public class SimpleLayoutData {
	private float m_minHorizontalRatio = 0;
	private float m_maxHorizontalRatio = SimpleLayout.INFINITE_RATIO;
	private float m_weight = SimpleLayout.INIFINITE_WEIGHT;
	private int m_minSize = SimpleLayout.ZERO_SIZE;
	/**
	 * Integer.MAX_VALUE means no upper bound; ReflowExpansionListener lowers it on collapse and
	 * restores it on expand.
	 */
	private int m_maxSize = Integer.MAX_VALUE;
	private boolean m_visible = true;
	
	/**
	 * No check ties this to the minimum size, so a value below it is stored as given.
	 */
	public void setMaxSize(int maxSize) {
		m_maxSize = maxSize;
	}

	public void setMinSize(int size) {
		m_minSize = size;
	}

	public void setWeight(float weight) {
		m_weight = weight;
	}

	public void setMaxHorizontalRatio(float maxWidthRatio) {
		m_maxHorizontalRatio = maxWidthRatio;
	}

	public void setMinHorizontalRatio(float minWidthRatio) {
		m_minHorizontalRatio = minWidthRatio;
	}

	public int getMaximumSize() {
		return m_maxSize;
	}

	public float getMinimumHorizontalRatio() {
		return m_minHorizontalRatio;
	}

	public float getMaximumHorizontalRatio() {
		return m_maxHorizontalRatio;
	}

	public int getMinimumSize() {
		return m_minSize;
	}

	public float getWeight() {
		return m_weight;
	}

	public boolean isVisible() {
		return m_visible;
	}

	/**
	 * Sets the visible state of the layed out control.
	 * 
	 * @param visible
	 */
	public void setVisible(boolean visible) {
		m_visible = visible;
	}
}
