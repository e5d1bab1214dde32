package com.lansatra.mc.core.ui.fields;

import org.eclipse.core.text.StringMatcher;

/**
 * Matches texts against filter patterns in which {@link FieldFilter#KLEENE_STAR} stands for any
 * sequence of characters.
 */
public final class FilterMatcher {
	/**
	 * Where {@link FilterMatcher#autoAddKleene(String, Where)} adds a wildcard.
	 */
	public enum Where {
		/** After the pattern, so that it matches the start of a text. */
		AFTER
	}

	private static final FilterMatcher INSTANCE = new FilterMatcher();

	/**
	 * @return the shared matcher
	 */
	public static FilterMatcher getInstance() {
		return INSTANCE;
	}

	/**
	 * @param text
	 *            the text to match
	 * @param pattern
	 *            the pattern, with wildcards
	 * @return true if the whole text matches the pattern, ignoring case
	 */
	public boolean matchCaseUnsensitive(String text, String pattern) {
		return new StringMatcher(pattern, true, false).match(text);
	}

	/**
	 * @param pattern
	 *            the pattern
	 * @param where
	 *            where the wildcard goes
	 * @return the pattern with a wildcard at that place, unless one is already there
	 */
	public static String autoAddKleene(String pattern, Where where) {
		if (where == Where.AFTER && !pattern.endsWith(FieldFilter.KLEENE_STAR_STRING)) {
			return pattern + FieldFilter.KLEENE_STAR;
		}
		return pattern;
	}
}
