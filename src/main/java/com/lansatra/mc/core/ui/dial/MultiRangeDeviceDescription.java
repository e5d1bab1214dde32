/*
 * Picks which device description handles a value range. The primary is used while its
 * getImageDescription returns non-null for the range. Otherwise the first backup in array order
 * that returns non-null is used. Image, text and normalization factor all come from that chosen
 * description. Size, display name and identifier always come from the primary.
 */
package com.lansatra.mc.core.ui.dial;

import org.eclipse.swt.graphics.Point;

/**
 * A device description that uses a primary device description, and falls back to the first
 * backup device description that supports the range when the primary does not.
 */
public class MultiRangeDeviceDescription implements IDeviceDescription {
	/**
	 * Backups, checked in array order only when the primary rejects the range.
	 */
	private final IDeviceDescription[] m_descriptions;
	private final IDeviceDescription m_primary;
	
	public MultiRangeDeviceDescription(IDeviceDescription primary, IDeviceDescription[] backups) {
		m_descriptions = backups;
		m_primary = primary;
	}
	
	
	/**
	 * If neither the primary nor any backup accepts the range, this still returns the primary.
	 */
	public IDeviceDescription getFirstValidDevice(double minValue, double maxValue) {
		ImageDescription primary = m_primary.getImageDescription(minValue, maxValue);
		if (primary == null) {
			for (int n = 0; n < m_descriptions.length; n++) {
				if (m_descriptions[n].getImageDescription(minValue, maxValue) != null) {
					return m_descriptions[n];
				}
			}
		}
		return m_primary;
	}


	/**
	 * The chosen description is asked for its image a second time, after the check in
	 * getFirstValidDevice.
	 */
	public ImageDescription getImageDescription(double minValue, double maxValue) {
		return getFirstValidDevice(minValue, maxValue).getImageDescription(minValue, maxValue);
	}


	public double getNormalizationFactor(double minValue, double maxValue) {
		return getFirstValidDevice(minValue, maxValue).getNormalizationFactor(minValue, maxValue);
	}


	public String getText(double minValue, double maxValue) {
		return getFirstValidDevice(minValue, maxValue).getText(minValue, maxValue);
	}

	public Point getSize() {
		return m_primary.getSize();
	}


	public String getDisplayname() {
		return m_primary.getDisplayname();
	}


	public String getIdentifier() {
		return m_primary.getIdentifier();
	}

}
