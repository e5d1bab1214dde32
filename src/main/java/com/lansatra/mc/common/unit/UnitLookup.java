package com.lansatra.mc.common.unit;

/**
 * The known content types.
 */
public final class UnitLookup {
	/**
	 * A Java type.
	 */
	public static final ContentType CLASS = new ContentType("class"); //$NON-NLS-1$
	/**
	 * A Java method.
	 */
	public static final ContentType METHOD = new ContentType("method"); //$NON-NLS-1$
	/**
	 * A Java thread.
	 */
	public static final ContentType THREAD = new ContentType("thread"); //$NON-NLS-1$
	/**
	 * Text.
	 */
	public static final ContentType PLAIN_TEXT = new ContentType("text"); //$NON-NLS-1$
	/**
	 * An amount of memory in bytes.
	 */
	public static final ContentType MEMORY = new ContentType("memory"); //$NON-NLS-1$
	/**
	 * A fraction shown in percent.
	 */
	public static final ContentType PERCENTAGE = new ContentType("percentage"); //$NON-NLS-1$
	/**
	 * A point in time in nanoseconds.
	 */
	public static final ContentType TIMESTAMP = new ContentType("timestamp"); //$NON-NLS-1$
	/**
	 * A duration in nanoseconds.
	 */
	public static final ContentType TIMESPAN = new ContentType("timespan"); //$NON-NLS-1$
	/**
	 * A number of occurrences.
	 */
	public static final ContentType COUNT = new ContentType("count"); //$NON-NLS-1$
	/**
	 * A position in a sequence.
	 */
	public static final ContentType INDEX = new ContentType("index"); //$NON-NLS-1$
	/**
	 * A plain number.
	 */
	public static final ContentType NUMBER = new ContentType("number"); //$NON-NLS-1$

	private UnitLookup() {
	}
}
