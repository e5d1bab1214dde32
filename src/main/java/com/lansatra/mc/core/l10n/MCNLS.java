package com.lansatra.mc.core.l10n;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.eclipse.osgi.util.NLS;

/**
 * This class extends NLS adding functionality of character substitution
 * use: <code>MCNLS.initializeMessages(BUNDLE_NAME, Messages.class)</code>
 */

public abstract class MCNLS extends NLS {

	/**
	 * @see NLS#initializeMessages(String, Class)
	 */
	public static void initializeMessages(String bundleName, Class<?> clazz) {
		NLS.initializeMessages(bundleName, clazz);
		// Must run after NLS has filled the fields, because before that they hold no message text
		// to substitute.
		substituteCharactersInMessages(clazz);
	}

	/**
	 * Character substitution method
	 * used to change classes message strings as declared in arrays
	 */
	@SuppressWarnings("boxing")
	private static void substituteCharactersInMessages(Class<?> clazz) {
		final int MOD_EXPECTED = Modifier.PUBLIC | Modifier.STATIC;
		// A field qualifies only if it is public and static but not final, so final constants are
		// left untouched.
		final int MOD_MASK = MOD_EXPECTED | Modifier.FINAL;

		for (Field field : clazz.getDeclaredFields()) {
			if ((field.getModifiers() & MOD_MASK) == MOD_EXPECTED && field.getType() == String.class) {
				try {
					String value = (String) field.get(null);
					if (value != null) {
						String newValue = substituteCharactersInMessage(value);
						// The reflective write is skipped when no character was changed.
						if (!newValue.equals(value)) {
							field.set(null, newValue);
						}
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Map with characters to substitute for the message, first character
	 * of inner array is substituted with the second one
	 * 
	 * <style>
	 * 	table, tr, th, td {border: 1px solid grey; border-collapse: collapse}
	 * 	th, td {padding: 5px;text-align: left} 
	 * 	table#t01 tr:nth-child(odd) {background-color: #eee;}
	 * 	table#t01 tr:nth-child(even){background-color: #fff;}
	 * </style>
	 * <table id="t01" cellspacing="0" cellpadding="2">
	 * 		<tr><th> Character In Message </th><th> Target Character <th></tr>
	 * 		<tr><td> *  </td><td> &bull; </td></tr> 
	 * </table>
	 */
	private static final char [][] CHARACTER_MAP =
			new char [][] {{'*', '\u2022'}};

	private static String substituteCharactersInMessage(String value) {
		for (char[] element : MCNLS.CHARACTER_MAP) {
			// Pairs are applied in array order, so a later pair sees the output of earlier ones.
			// For example, "* Item" becomes "• Item".
			value = value.replace(element[0], element[1]);
		}
		return value;
	}
}
