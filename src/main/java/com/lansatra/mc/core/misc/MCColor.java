package com.lansatra.mc.core.misc;

import com.lansatra.mc.common.persistence.ISettingFetcher;
import com.lansatra.mc.common.persistence.PersistenceToolkit;
import com.lansatra.mc.common.persistence.Setting;
import com.lansatra.mc.common.xml.XmlEnabled;
import com.lansatra.mc.common.xml.XmlToolkit;
import com.lansatra.mc.core.CorePlugin;
import com.lansatra.mc.core.ui.UISettable;

import java.awt.Color;
import java.util.Random;
import java.util.logging.Level;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.RGB;
import org.w3c.dom.Element;

/**
 * The user interface representation of a color. Capable of saving and loading
 * its settings from the dialog code.
 */
public class MCColor implements UISettable, XmlEnabled {
	public static final String XML_TAG = "color"; //$NON-NLS-1$
	public static final String COLOR_COMPONENT_RED = "red";
	public static final String COLOR_COMPONENT_GREEN = "green";
	public static final String COLOR_COMPONENT_BLUE = "blue";
	public static final String COLOR_COMPONENT_ALPHA = "alpha";
	private static Random s_randomGenerator;
	/**
	 * The Setting holds the components for persistence, and m_color is derived from it. setColor
	 * writes both; a null m_color means it is rebuilt from the Setting on first read.
	 */
	private Setting m_settings = new Setting(XML_TAG);
	private Color m_color;

	static {
		// Runs once when the class loads. It hands PersistenceToolkit each instance's own Setting
		// object.
		PersistenceToolkit.registerFetcher(MCColor.class, new ISettingFetcher<MCColor>() {
			public Setting getSetting(MCColor color) {
				return color.m_settings;
			}
		});
		s_randomGenerator = new Random();
	}

	/**
	 * Default constructor.
	 */
	public MCColor() {
		// Defaults to opaque black. m_color stays null here until initialize() builds it.
		m_settings.setChildObject(COLOR_COMPONENT_RED, 0);
		m_settings.setChildObject(COLOR_COMPONENT_GREEN, 0);
		m_settings.setChildObject(COLOR_COMPONENT_BLUE, 0);
		m_settings.setChildObject(COLOR_COMPONENT_ALPHA, 255);
	}

	/**
	 * @param red
	 * @param green
	 * @param blue
	 */
	public MCColor(int red, int green, int blue) {
		// Alpha 255 means fully opaque.
		setColor(red, green, blue, 255);
	}

	/**
	 * @param red
	 * @param green
	 * @param blue
	 * @param alpha
	 */
	public MCColor(int red, int green, int blue, int alpha) {
		setColor(red, green, blue, alpha);
	}

	/**
	 * Create a MCColor from the specified color. This can be used to make a
	 * copy of a MCColor, see {@link #create()}.
	 * 
	 * @param color
	 *            the color from which the MCColor is created
	 */
	public MCColor(Color color) {
		setColor(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
	}

	/**
	 * Create copy of MCColor in a safe way. This is necessary to make sure the
	 * state is copied correctly, without the settings being out of sync.
	 * 
	 * @return the copy
	 */
	public MCColor create() {
		// initialize() ensures m_color exists before copying. The copy gets its own Setting, built
		// through setColor.
		initialize();
		return new MCColor(m_color);
	}

	/**
	 * Create MCColor from SWT RGB.
	 * 
	 * @param rgb
	 */
	public MCColor(RGB rgb) {
		this(rgb.red, rgb.green, rgb.blue);
	}

	/**
	 * Creates a saturated, bright and not too dark color using a random
	 * hue based on the HSB color model.
	 * 
	 * @return a random but not too horrible color
	 */
	public static MCColor createRandomColor() {
		// Uses a random hue in [0,1) with saturation 0.6 and brightness 0.9. For example, hue 0
		// gives (230, 92, 92). Color(int) ignores the top byte, so the result is opaque.
		return new MCColor(new Color(Color.HSBtoRGB(s_randomGenerator.nextFloat(), 0.6f, 0.9f)));
	}

	/**
	 * @param rgb
	 */
	public void setRGB(RGB rgb) {
		// Keeps the current alpha.
		setColor(rgb.red, rgb.green, rgb.blue, getAlpha());
	}

	/**
	 * Create an SWT Color from this MCColor.
	 * 
	 * @param device
	 * @return the newly created SWT color
	 */
	public org.eclipse.swt.graphics.Color createSWTColor(Device device) {
		// Alpha is dropped, and a new SWT Color is created on every call.
		return new org.eclipse.swt.graphics.Color(device, getRed(), getGreen(), getBlue());
	}

	/**
	 * @return the wrapped Color
	 */
	public Color getAWTColor() {
		// Returns the cached instance; java.awt.Color is immutable.
		initialize();
		return m_color;
	}

	/**
	 * @return the red component of this MCColor
	 */
	public int getRed() {
		initialize();
		return m_color.getRed();
	}

	/**
	 * @return the green component of this MCColor
	 */
	public int getGreen() {
		initialize();
		return m_color.getGreen();
	}

	/**
	 * @return the alpha component of this MCColor
	 */
	public int getAlpha() {
		initialize();
		return m_color.getAlpha();
	}

	/**
	 * @return the blue component of this MCColor
	 */
	public int getBlue() {
		initialize();
		return m_color.getBlue();
	}

	/**
	 * @param red
	 */
	public void setRed(int red) {
		// Each component setter reads the other three and replaces m_color as a whole.
		setColor(red, getGreen(), getBlue(), getAlpha());
	}

	/**
	 * @param green
	 */
	public void setGreen(int green) {
		setColor(getRed(), green, getBlue(), getAlpha());
	}

	/**
	 * @param blue
	 */
	public void setBlue(int blue) {
		setColor(getRed(), getGreen(), blue, getAlpha());
	}

	/**
	 * @param alpha
	 */
	public void setAlpha(int alpha) {
		setColor(getRed(), getGreen(), getBlue(), alpha);
	}

	/**
	 * Load the MCColor properties using the provided dialogSettings.
	 * 
	 * @param settings
	 *            the settings from a dialog
	 */
	public void loadDialogSettings(IDialogSettings settings) {
		try {
			// IDialogSettings.getInt throws on a missing or non-numeric value. The color is only
			// changed if all three reads succeed, and the alpha is always reset to 255.
			int red = settings.getInt(COLOR_COMPONENT_RED);
			int green = settings.getInt(COLOR_COMPONENT_GREEN);
			int blue = settings.getInt(COLOR_COMPONENT_BLUE);
			setColor(red, green, blue, 255);
		} catch (Exception e) {
			// A null settings also lands here and is ignored without logging.
			if (settings != null) {
				CorePlugin.getDefault().getLogger().log(Level.INFO, "Could not find color information in dialog settings. "); //$NON-NLS-1$
			}
		}
	}


	/**
	 * Save the MCColor properties to the provided dialog settings.
	 * 
	 * @param settings
	 *            the settings to which the color will be saved
	 */
	public void saveDialogSettings(IDialogSettings settings) {
		// Alpha is not saved, which matches loadDialogSettings.
		settings.put(COLOR_COMPONENT_RED, getRed());
		settings.put(COLOR_COMPONENT_GREEN, getGreen());
		settings.put(COLOR_COMPONENT_BLUE, getBlue());
	}

	@Override
	public String toString() {
		// The identity hash distinguishes instances with equal components.
		return "RGBA = {" + getRed() + ", " + getGreen() + ", " + getBlue() + ", " + getAlpha() + "} " + System.identityHashCode(this); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$  //$NON-NLS-4$ //$NON-NLS-5$
	}

	/**
	 * @see org.eclipse.swt.graphics.Color#getRGB()
	 * @return the SWT RGB representation of this color.
	 */
	public RGB getRGBColor() {
		initialize();
		return new RGB(getRed(), getGreen(), getBlue());
	}

	/**
	 * Alpha is not exported. initializeFromXml restores it as 255 and treats missing components as
	 * 0.
	 */
	public void exportToXml(Element parentNode) {
		Element colorNode = XmlToolkit.createElement(parentNode, getComponentTag());
		XmlToolkit.setSetting(colorNode, MCColor.COLOR_COMPONENT_RED, Integer.toString(getRed()));
		XmlToolkit.setSetting(colorNode, MCColor.COLOR_COMPONENT_GREEN, Integer.toString(getGreen()));
		XmlToolkit.setSetting(colorNode, MCColor.COLOR_COMPONENT_BLUE, Integer.toString(getBlue()));
	}

	public String getComponentTag() {
		return XML_TAG;
	}

	public void initializeFromXml(Element node) throws Exception {
		setColor(XmlToolkit.getSetting(node, COLOR_COMPONENT_RED, 0),
				XmlToolkit.getSetting(node, COLOR_COMPONENT_GREEN, 0),
				XmlToolkit.getSetting(node, COLOR_COMPONENT_BLUE, 0),
				255);
	}

	private void initialize() {
		if (m_color == null) {
			setColor(m_settings.getChildObject(COLOR_COMPONENT_RED, Integer.class),
					m_settings.getChildObject(COLOR_COMPONENT_GREEN, Integer.class),
					m_settings.getChildObject(COLOR_COMPONENT_BLUE, Integer.class),
					m_settings.getChildObject(COLOR_COMPONENT_ALPHA, Integer.class));
		}
	}

	/**
	 * Each component must be in 0–255, or java.awt.Color throws IllegalArgumentException. That
	 * happens after the Setting has already been written.
	 */
	private void setColor(int red, int green, int blue, int alpha) {
		m_settings.setChildObject(COLOR_COMPONENT_RED, red);
		m_settings.setChildObject(COLOR_COMPONENT_GREEN, green);
		m_settings.setChildObject(COLOR_COMPONENT_BLUE, blue);
		m_settings.setChildObject(COLOR_COMPONENT_ALPHA, alpha);
		m_color = new Color(red, green, blue, alpha);
	}

	/**
	 * Creates a MCColor that corresponds to the RRGGBB color specification as
	 * used in html. Both #RRGGBB and 0xRRGGBB are supported.
	 * 
	 * @param string
	 *            the RRGGBB color string
	 * @return an MCColor representing the HTML color string, or <code>null</code>
	 *         in case of failure
	 */
	public static MCColor createFromInternetColorString(String string) {
		// Null or empty input returns null without decoding. Color.decode goes through
		// Integer.decode, so "#FF8000" gives (255, 128, 0), and unparsable input is caught and
		// returns null.
		if (string != null && string.length() > 0) {
			try {
				return new MCColor(Color.decode(string));
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}
	
}
