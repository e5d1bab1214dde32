package com.lansatra.mc.common.unit;

/**
 * Binary prefixes: powers of 1024, in ascending order, so that the position of a prefix in
 * {@link #values()} is its {@link #log1024()}.
 */
public enum BinaryPrefix {
	/**
	 * No prefix, 1024^0.
	 */
	NOBI(""), //$NON-NLS-1$
	/**
	 * 1024^1.
	 */
	KIBI("k"), //$NON-NLS-1$
	/**
	 * 1024^2.
	 */
	MEBI("M"), //$NON-NLS-1$
	/**
	 * 1024^3.
	 */
	GIBI("G"), //$NON-NLS-1$
	/**
	 * 1024^4.
	 */
	TEBI("T"), //$NON-NLS-1$
	/**
	 * 1024^5.
	 */
	PEBI("P"), //$NON-NLS-1$
	/**
	 * 1024^6.
	 */
	EXBI("E"); //$NON-NLS-1$

	/**
	 * The SI symbol used for the prefix, for example "k" in "kB".
	 */
	public final String prefixSI;

	private BinaryPrefix(String prefixSI) {
		this.prefixSI = prefixSI;
	}

	/**
	 * @return the power of 1024 that the prefix stands for
	 */
	public int log1024() {
		return ordinal();
	}

	/**
	 * @param value
	 *            a value in base units
	 * @return the value in units of this prefix
	 */
	public double convertTo(double value) {
		return value / Math.pow(1024, log1024());
	}

	/**
	 * @param value
	 *            a value in base units
	 * @return the largest prefix not larger than the absolute value, {@link #NOBI} for values
	 *         below 1024
	 */
	public static BinaryPrefix getFloorPrefix(double value) {
		BinaryPrefix[] prefixes = values();
		double abs = Math.abs(value);
		for (int i = prefixes.length - 1; i > 0; i--) {
			if (abs >= Math.pow(1024, i)) {
				return prefixes[i];
			}
		}
		return NOBI;
	}
}
