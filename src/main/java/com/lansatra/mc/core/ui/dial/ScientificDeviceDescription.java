package com.lansatra.mc.core.ui.dial;

import com.lansatra.mc.core.CorePlugin;
import com.lansatra.mc.core.model.fields.NormalizedScientificNotationField;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

public class ScientificDeviceDescription implements IDeviceDescription {
	public static String SCIENTIFIC_NOTATION = "scientific.notation";

	public ImageDescription getImageDescription(double minValue, double maxValue) {
		return ImageDescription.createStandardConfiguration(CorePlugin.getDefault().getImage("dial_1_to_10.png"));
	}


	public String getText(double minValue, double maxValue) {
		// An exponent of zero gets no multiplier label.
		int exp = NormalizedScientificNotationField.calculateExponential(maxValue);
		if (exp == 0) {
			return "";
		} else {
			return "\u00D710E" + exp;
		}
	}
	
	// Smallest power of ten, starting at 10^-15, that is above the max value
	private int getExponent(double maxValue) {
		// Example: for maxValue 250, 10^2 = 100 is not above it and 10^3 = 1000 is, so the
		// exponent is 3; for maxValue 100 it is 3 as well. Any max below 1e-15, or NaN, gives -15.
		int exponent = -15;
		while(Math.pow(10, exponent) <= maxValue) {
			exponent++;
		}
		return exponent;
	}
	
	public double getNormalizationFactor(double minValue, double maxValue) {
		// The factor is 10 to the exponent, so a max of 250 gives 1000.
		return Math.pow(10, getExponent(maxValue));
	}
	

	public Point getSize() {
		Image image = CorePlugin.getDefault().getImage("dial_1_to_10.png");
		return new Point(image.getBounds().width, image.getBounds().height);
	}

	public String getDisplayname() {
		return Messages.ScientificDeviceDescription_SCIENTIFIC_NOTATION_TEXT;
	}

	public String getIdentifier() {
		return SCIENTIFIC_NOTATION;
	}
}
