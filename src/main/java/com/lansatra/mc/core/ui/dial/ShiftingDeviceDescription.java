package com.lansatra.mc.core.ui.dial;

import com.lansatra.mc.core.CorePlugin;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

/**
 * This is a helper class for handling multiple steps of images and texts that should be shown depending on the 
 * range of a value.
 * 
 * This class uses the end value in the range to select the shift step, and takes the normalization factor
 * from the selected shift step.
 * 
 * Note: always include at least a shift step with a range that includes 0. If mirrorNegative is true, negative
 * values are matched against the shift steps with their start and end values negated.
 */
public class ShiftingDeviceDescription implements IDeviceDescription {

	private final ShiftStep[] m_shifts;
	private String m_displayName;
	private String m_identifier;	
	private boolean m_mirrorNegative;
	
	/**
	 * Creates a new device description for the given steps
	 * @param shifts the steps to use
	 * @param displayName the name to use when presenting in an UI
	 * @param identifier the identifier used to identify this device description
	 * @param mirrorNegative if the device description should care about negative values
	 */
	public ShiftingDeviceDescription(ShiftStep[] shifts, String displayName, String identifier, boolean mirrorNegative) {
		m_shifts = shifts;
		m_displayName = displayName;
		m_identifier = identifier;
		m_mirrorNegative = mirrorNegative;
	}
	
	/**
	 * Only maxValue chooses the step: the first step in array order whose inclusive range contains
	 * it. Returns null when none matches, and always for NaN.
	 */
	private ShiftStep getShift(double maxValue) {
		// When mirroring, a negative value is tested against the negated range, so a step
		// 1000..1000000 covers -1000000..-1000. Without mirroring, negatives only match steps
		// whose own range reaches below zero.
		if (maxValue < 0 && m_mirrorNegative) {
			for (int n = 0; n < m_shifts.length; n++) {
				if (-m_shifts[n].getEnd() <= maxValue && maxValue <= -m_shifts[n].getStart()) {
					return m_shifts[n];
				}
			}
			return null;
		}
		else {
			for (int n = 0; n < m_shifts.length; n++) {
				if (m_shifts[n].getStart() <= maxValue && maxValue <= m_shifts[n].getEnd()) {
					return m_shifts[n];
				}
			}
			return null;
		}
	}

	public ImageDescription getImageDescription(double minValue, double maxValue) {
		ShiftStep shift = getShift(maxValue);
		// Null marks the range as unsupported, which lets MultiRangeDeviceDescription fall back to
		// a backup.
		if (shift == null) {
			return null;
		}
		return ImageDescription.createStandardConfiguration(shift.getImage());
	}

	public String getText(double minValue, double maxValue) {
		ShiftStep s = getShift(maxValue);
		// An unmatched range shows no label.
		return s == null ? "" : s.getDialText();
	}

	public double getNormalizationFactor(double minValue, double maxValue) {
		ShiftStep s = getShift(maxValue);
		return s == null ? NOT_VALID_RANGE : s.getNormalizationFactor();
	}

	public Point getSize() {
		// The size always comes from the shared dial image, never from a step's image.
		Image image = CorePlugin.getDefault().getImage("dial_1_to_10.png");
		return new Point(image.getBounds().width, image.getBounds().height);
	}

	public String getDisplayname() {
		return m_displayName;
	}

	public String getIdentifier() {
		return m_identifier;
	}
}
