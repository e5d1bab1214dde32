package com.lansatra.mc.core.model.fields;

import com.lansatra.mc.common.porting.JDK14Util;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Properties;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * The Field is the lowest model object of the MC Field Model. It holds specific information about
 * what kind of content it is possible to store at specific data tree level. It is also responsible
 * for creating formated values for the data it is meant to hold. When created, it is loaded with
 * properties telling if the field should be visible, what sort order the field should have, eg.
 * The purpose of this class is to enforce uniform formatting across reports in MC.
 */

public class Field implements Cloneable, IFieldUI {
	public static final String PROPERTY_MINWIDTH = "width"; //$NON-NLS-1$
	public static final String PROPERTY_WIDTHWEIGHT = "widthweight"; //$NON-NLS-1$
	public static final String PROPERTY_VISIBLE = "visible"; //$NON-NLS-1$
	public static final String PROPERTY_SORTORDER = "sortorder"; //$NON-NLS-1$
	public static final String PROPERTY_NAME = "NAME_TEXT"; //$NON-NLS-1$
	public static final String PROPERTY_DESCRIPTION = "DESCRIPTION_TEXT"; //$NON-NLS-1$
	public static final String PROPERTY_CONTENT_CHANGE = "content.change"; //$NON-NLS-1$
	public static final String PROPERTY_VISIBILITY_CHANGE = "visibility.change";	 //$NON-NLS-1$
	public static final String PROPERTY_BOLD = "bold"; //$NON-NLS-1$;

	public final int INDEX;
	public String IDENTIFIER = ""; //$NON-NLS-1$
	private Properties m_properties = new Properties();
	private boolean m_modifiable = true;

	/**
	 * The flag and the listener set are both guarded by this collection's monitor.
	 */
	private Collection<IFieldListener> m_fieldListeners = Collections.synchronizedCollection(new HashSet<IFieldListener>());
	private boolean m_changed = false;

	public Field(int i) {
		this.INDEX = i;
	}

	public void addListsner(IFieldListener listener) {
		m_fieldListeners.add(listener);
	}

	public synchronized void removeListener(IFieldListener listener) {
		m_fieldListeners.remove(listener);
	}

	/**
	 * Listeners are told only if something changed since the last notification, and the flag is
	 * cleared in the same locked step. The callbacks run on a snapshot outside the lock, so a
	 * listener can add or remove listeners.
	 */
	public void notifyListeners(Object property) {
		// Create the array of listeners synchronized.
		Object[] array = new Object[0];
		synchronized(m_fieldListeners) {
			if(m_changed) {
				array = m_fieldListeners.toArray();
			}
			m_changed = false;
		}
		for(int i = 0; i < array.length; i++) {
			IFieldListener listener = (IFieldListener) array[i];
			listener.changed(this, property);
		}
	}

	/**
	 * Sets the same width, weight and visibility values that the getters return by default.
	 */
	public void initialize(String identifier) {
		this.IDENTIFIER = identifier;
		this.setMinWidth(DEFAULT_MIN_WIDTH);
		this.setWidthWeight(DEFAULT_WIDTHWEIGHT);
		this.setVisible(DEFAULT_VISIBLE);
	}

	/**
	 * Every property is stored under IDENTIFIER + "_" + key. With IDENTIFIER "heap", the key
	 * "width" becomes "heap_width". IDENTIFIER therefore has to be set before any property is
	 * written or read.
	 */
	public String getProperty(String key) {
		return m_properties.getProperty(getFullKey(key));
	}

	public void setProperty(String key, String value) {
		// Marking the field changed does not notify anyone. Listeners hear of it only on the next
		// notifyListeners call.
		setChanged();
		m_properties.setProperty(getFullKey(key), value);
	}
	
	public void setChanged() {
		synchronized(m_fieldListeners) {
			m_changed = true;
		}
	}

	/**
	 * Inverse of getFullKey. Returns null for keys that belong to another identifier.
	 */
	public String getKeyFromProperty(String key) {
		if (!(key.startsWith(IDENTIFIER + "_"))) //$NON-NLS-1$
			return null;
		else
			return key.substring((IDENTIFIER + "_").length()); //$NON-NLS-1$
	}

	public String getName() {
		return getString(PROPERTY_NAME, "Unknown name"); //$NON-NLS-1$
	}
	
	public String getDescription() {
		return getString(PROPERTY_DESCRIPTION, ""); //$NON-NLS-1$
	}

	public void setDescription(String property) {
		setString(PROPERTY_DESCRIPTION, property);
	}

	public void setModifiable(boolean modifiable) {
		m_modifiable = modifiable;
	}

	public boolean isModifiable() {
		return m_modifiable;
	}

	public void setName(String property) {
		setString(PROPERTY_NAME, property);
	}
	
	/**
	 * Stores the given instance itself, so the caller and this field share it from here on.
	 */
	public void setProperties(Properties properties) {
		m_properties = properties;
	}
	
	public Properties getProperties() {
		return m_properties;
	}

	public int getInteger(String key, int defaultValue) {
		try {
			// A missing property makes parseInt throw, which yields the default, as does a
			// non-numeric value.
			return Integer.parseInt(getProperty(key));
		} catch (Exception e) {
			return defaultValue;
		}
	}
		
	/**
	 * The clone gets its own listener set and a copy of the properties, so edits and notifications
	 * don't leak between instances. The changed flag is carried over. If cloning fails, this
	 * instance itself is returned.
	 */
	public Field newInstance() {
		Field ret;
		try {
			ret = (Field) clone();
			ret.m_fieldListeners = Collections.synchronizedCollection(new HashSet<IFieldListener>());
			ret.setProperties((Properties) m_properties.clone());
		} catch (Exception e) {
			ret = this;
		}
		return ret;
	}

	public void setInteger(String key, int value) {
		setProperty(key, Integer.toString(value));
	}

	public String getFullKey(String key) {
		if (key != null)
			return IDENTIFIER + "_" + key; //$NON-NLS-1$
		else
			return null;
	}

	/**
	 * 
	 * @param key
	 * @param defaultValue
	 * @return the value of this property, or default if any error occurs
	 */
	public boolean getBoolean(String key, boolean defaultValue) {
		try {
			String property = getProperty(key);
			if (property == null)
				return defaultValue;
			else
				return JDK14Util.parseBoolean(property);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public void setBoolean(String key, boolean value) {
		setProperty(key, Boolean.toString(value));
	}

	public void setString(String key, String value) {
		setProperty(key, value);
	}

	public String getString(String key, String defaultValue) {
		String value = getProperty(key);
		if(value == null) {
			return defaultValue;
		}else {
			return value;
		}
	}

	public String formatForClipboard(Object obj) {
		return formatObject(obj);
	}

	public void setWidthWeight(int weight) {
		setInteger(PROPERTY_WIDTHWEIGHT, weight);
	}

	public int getWidthWeight() {
		return getInteger(PROPERTY_WIDTHWEIGHT, DEFAULT_WIDTHWEIGHT);
	}

	public void setMinWidth(int width) {
		setInteger(PROPERTY_MINWIDTH, width);
	}

	public void setSortOrder(boolean sort) {
		setBoolean(PROPERTY_SORTORDER, sort);
	}

	public int getMinWidth() {
		return getInteger(PROPERTY_MINWIDTH, DEFAULT_MIN_WIDTH);
	}

	public void setVisible(boolean visible) {
		setBoolean(PROPERTY_VISIBLE, visible);
	}

	public boolean isVisible() {
		return getBoolean(PROPERTY_VISIBLE, DEFAULT_VISIBLE);
	}

	public boolean getSortOrderAscending() {
		return getBoolean(PROPERTY_SORTORDER, DEFAULT_SORTORDER);
	}

	public String formatObject(Object obj) {
		return defaultFormat(obj);
	}

	public String getUnit() {
		return null;
	}

	public String getTooltip(Object obj) {
		return null;
	}

	public ImageDescriptor getImage(Object object) {
		return null;
	}
	
	public ImageDescriptor getToolTipImage(Object object) {
		return null;
	}

	/**
	 * null is shown as the localized N/A text, never as "null".
	 */
	public static String defaultFormat(Object obj) {
		if (obj != null) {
			return obj.toString();
		} else {
			return Messages.Field_N_A;
		}
	}

	public int compare(Object objA, Object objB, boolean ascending) {
		// When both values are Comparable, natural ordering is used. Otherwise their string forms
		// are compared, and null sorts as the N/A text.
		if (objA instanceof Comparable && objB instanceof Comparable) {
			return ascending ? ((Comparable) objA).compareTo((Comparable) objB) : ((Comparable) objB).compareTo((Comparable) objA);
		} else {
			return ascending ? defaultFormat(objA).compareTo(defaultFormat(objB)) : defaultFormat(objB).compareTo(defaultFormat(objA));
		}
	}

	public void setInput(Object object) {
	}

	protected Object getInput() {
		return null;
	}

	public boolean hasChanged() {
		synchronized(m_fieldListeners) {
			return m_changed;
		}
	}

	/**
	 * Clean up after this field. This implementation removes all references to field listeners.
	 */
	public void dispose() {
		// Only listener references are dropped. The properties stay in place.
		m_fieldListeners.clear();
	}

}
