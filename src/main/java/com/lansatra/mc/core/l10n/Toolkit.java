package com.lansatra.mc.core.l10n;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A collection of localization-related helper methods.
 */
public class Toolkit {
	/**
	 * Build up the list of possible files with localization strings.
	 * 
	 * @param root The file name without extension and suffix
	 * @param extension The file extension, including the leading '.'
	 * @return The complete list of possible files.
	 */
	public static String[] buildVariants(String root, String extension) {
		String nl = Locale.getDefault().toString();
		List<String> result = new ArrayList<String>(4);
		// For locale en_US_WIN the suffixes are _en_US_WIN, _en_US, _en, then the bare extension.
		// The most specific comes first, and callers rely on that order.
		while (true) {
			result.add('_' + nl + extension);
			int lastSeparator = nl.lastIndexOf('_');
			if (lastSeparator == -1) {
				break;
			}
			nl = nl.substring(0, lastSeparator);
		}
		result.add(extension);
		String[] nlSuffixes = result.toArray(new String[result.size()]);
		// Dots become slashes, so a.b.msgs resolves as the resource path a/b/msgs.
		root = root.replace('.', '/');
		String[] variants = new String[nlSuffixes.length];
		for (int i = 0; i < variants.length; i++) {
			variants[i] = root + nlSuffixes[i];
		}
		return variants;
	}
}
