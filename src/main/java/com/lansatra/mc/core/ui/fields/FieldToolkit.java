/*
 * Static helpers that move Field settings between Field objects, Eclipse dialog settings and
 * localized .properties files. getFields collects a class's static Field constants by reflection
 * and names each one after the class and the constant. initializeFields then loads the matching
 * properties bundle into those fields, from the general file up to the most specific locale.
 * Dialog settings hold one section per field identifier, with one subsection per property whose
 * value is stored under DIALOGSETTINGS_VALUE, and fillFieldsFromDialogSettings reads that same
 * shape back.
 */
package com.lansatra.mc.core.ui.fields;

import com.lansatra.mc.common.porting.JDK14Util;
import com.lansatra.mc.core.model.fields.Field;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.eclipse.jface.dialogs.IDialogSettings;

public class FieldToolkit {
	static int SEVERITY_ERROR = 4;
	static int SEVERITY_WARNING = 2;

	public FieldToolkit() {
	}

	/**
	 * Throws NumberFormatException for any name that is not a decimal int.
	 */
	public static int getIDfromName(String name) throws NumberFormatException {
		return Integer.parseInt(name);
	}

	public static String getNameFromID(int id) {
		return Integer.toString(id);
	}
	
	/**
	 * Searches linearly by IDENTIFIER and returns the first match, or null.
	 */
	public static Field getFieldFromIdentifier(String identifier, Field[] fields) {
		try {
			for (int i = 0; i < fields.length; i++) {
				if (fields[i].IDENTIFIER.equals(identifier)){
					return fields[i];
				}
			}
		} catch (NumberFormatException nfe) {
			return null;
		}
		return null;
	}

	/**
	 * Writes each field's properties under a section named by its identifier, reusing existing
	 * sections so repeated saves overwrite values. NAME_TEXT, DESCRIPTION_TEXT and keys for which
	 * getKeyFromProperty returns null are not stored. An exception while writing one field ends
	 * that field's writing, and the loop moves on to the next field.
	 */
	public static void fillDialogSettingsFromFields(Field[] fields, IDialogSettings settings) {
		Iterator it;
		for (int i = 0; i < fields.length; i++) {
			try{
				String name = fields[i].IDENTIFIER;
				IDialogSettings fieldSetting = settings.getSection(name);
				if (fieldSetting == null) {
					fieldSetting = settings.addNewSection(name);
				}
				Properties props = fields[i].getProperties();
				it = props.keySet().iterator();
				while (it.hasNext()) {
					String key = (String) it.next();
					String value = props.getProperty(key);
					String strippedKey = fields[i].getKeyFromProperty(key);
					if (strippedKey!=null && !strippedKey.equals("NAME_TEXT") && !strippedKey.equals("DESCRIPTION_TEXT")) { //$NON-NLS-1$ //$NON-NLS-2$
						storeSetting(fieldSetting, strippedKey, value);
					}
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Only top-level sections whose name matches a field identifier are applied; each subsection
	 * name becomes the property key and its DIALOGSETTINGS_VALUE entry the value, and subsections
	 * with no value are skipped.
	 */
	public static void fillFieldsFromDialogSettings(IDialogSettings settings, Field[] fields){
		IDialogSettings[] fieldSettings = settings.getSections();
		for (int i = 0; i < fieldSettings.length; i++) {
			try {
				// try to load the setting from the id
				Field field = getFieldFromIdentifier(fieldSettings[i].getName(),fields);
				if (field != null) {
					IDialogSettings[] properties = fieldSettings[i].getSections();
					for (int j = 0; j < properties.length; j++) {
						String key = properties[j].getName();
						String value = properties[j].get(DIALOGSETTINGS_VALUE);
						if (value != null && key != null){
							field.setProperty(key, value);
						}
					}
				}
			} catch (Exception e){
			}
		}
	}

	/**
	 * Gets or creates the key's subsection and stores the string form of the value, so value must
	 * not be null.
	 */
	private static void storeSetting(IDialogSettings fieldSetting, String key, Object value) {
		IDialogSettings fieldProperty  = fieldSetting.getSection(key);
		if (fieldProperty == null) {
			fieldProperty = fieldSetting.addNewSection(key);
		}	
		fieldProperty.put(DIALOGSETTINGS_VALUE, value.toString());
	}
	
	/**
	 * Returns a new array holding newInstance() of each prototype, or an empty array for null
	 * input; a null element would throw.
	 */
	public static Field[] instantiateFieldArray(Field[] fieldPrototypes) {
    	Field[] fields = new Field[0];
    	if (fieldPrototypes != null) {
        	fields = new Field[fieldPrototypes.length];
    		for (int i = 0; i < fieldPrototypes.length; i++) {
        		fields[i]= fieldPrototypes[i].newInstance();
        	}
    		return fields;
        }
    	return fields;
	}
	
    /**
     * Only static members are read, through get(null); each that holds a Field is initialized with
     * SimpleClassName_memberName, so member SIZE of a class Foo becomes Foo_SIZE, before it is
     * collected. Members that cannot be read are skipped.
     */
    public static Field[] getFields(Class clazz) {
    	List<Field> list = new ArrayList<Field>();
    	java.lang.reflect.Field []fieldArray = clazz.getDeclaredFields();
    	for (int i = 0; i < fieldArray.length; i++) {
    		try {
    			if ((fieldArray[i].getModifiers() & java.lang.reflect.Modifier.STATIC) != 0){
	        		Object object = fieldArray[i].get(null);
	    			if (object instanceof Field) {
	            		Field fieldObject= (Field) object;
	            		fieldObject.initialize(JDK14Util.getSimpleName(clazz) + "_" + fieldArray[i].getName()); //$NON-NLS-1$
	            		list.add(fieldObject);
	    			}
            	}
     		} catch (Throwable t) {
     			
     		}
    	}
    	try {
    		return list.toArray(new Field[list.size()]);
    	} catch (Exception e) {
    		return null;
    	}
    }
    
    static HashSet files = new HashSet();
	

    // Initialize the field elements from a .properties file.
    public static void initializeFields(Class clazz) {
    	// The bundle sits in the class's own package under the name fields, so class a.b.C uses
    	// a.b.fields.
    	String name = clazz.getName();
    	int lastPackageDot = name.lastIndexOf('.');
    	initializeFields(name.substring(0, lastPackageDot) + ".fields", clazz); //$NON-NLS-1$
    }

    /**
     * Variants are loaded in reverse of buildVariants' order, plain file first, into one shared
     * Properties object, so keys from more specific locale files override the general ones. After
     * each load, the whole accumulated set is handed to every field again, and missing files are
     * skipped.
     */
    public static void initializeFields(String bundleName, Class clazz) {
    	Field[] fields = getFields(clazz);
		Properties properties = new Properties();
		String[] variants = buildVariants(bundleName);
    	ClassLoader loader = clazz.getClassLoader();
    	for (int i = 0; i < variants.length; i++) {
    		InputStream input = loader.getResourceAsStream(variants[variants.length-1-i]);
    		if (input != null) {
    			try {
    				properties.load(input);
    				for (int j = 0; j < fields.length; j++) {
    					fields[j].setProperties(properties);
    				}
    			} catch (IOException e) {
    				System.err.println("Error loading " + variants[variants.length-1-i]); //$NON-NLS-1$
    				System.err.println(e);
    			} finally {
    				if (input != null) {
    					try {
							input.close();
						} catch (IOException e) {
						}
    				}
    			}
    		}
    	}
    }
    
    /**
     * Filled on the first buildVariants call from the default locale at that moment, then reused.
     */
    private static String[] nlSuffixes = null;
    
   /**
    * Builds paths from most to least specific: for locale en_US and root a.b.fields this gives
    * a/b/fields_en_US.properties, a/b/fields_en.properties and a/b/fields.properties.
    */
   public static String[] buildVariants(String root) {
   	if (nlSuffixes == null) {
   		// Build (and cache) the ordered NL suffixes for the properties lookup
   		String nl = java.util.Locale.getDefault().toString();
   		List<String> result = new ArrayList<String>(4);
   		while (true) {
   			result.add('_' + nl + EXTENSION);
   			int lastSeparator = nl.lastIndexOf('_');
   			if (lastSeparator == -1)
   				break;
   			nl = nl.substring(0, lastSeparator);
   		}
   		// Add the .properties extension separately of the one used for NL, to avoid containing
   		// a '_' within that extension.
   		result.add(EXTENSION);
   		nlSuffixes = result.toArray(new String[result.size()]);
   	}
   	root = root.replace('.', '/');

   	String[] variants = new String[nlSuffixes.length];
   	for (int i = 0; i < variants.length; i++) {
   		variants[i] = root + nlSuffixes[i];
   	}
   	return variants;
   }

    /**
     * True if any field, or any visible field when onlyVisible is set, is an instance of clazz.
     */
    public static boolean containsField(Class clazz, Field[] fields, boolean onlyVisible) {
        for (int i = 0; i < fields.length; i++) {
			if (!onlyVisible || fields[i].isVisible()) {
				if (clazz.isInstance(fields[i])) {
					return true;
				}
			}
        }
        return false;
    }

	private static final String EXTENSION = ".properties"; //$NON-NLS-1$

	/**
	 * Key under which every stored property value is saved in its subsection.
	 */
	public static final String DIALOGSETTINGS_VALUE = "thevalue"; //$NON-NLS-1$

}
