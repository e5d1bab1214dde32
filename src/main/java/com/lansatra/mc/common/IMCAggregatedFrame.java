package com.lansatra.mc.common;

/**
 * A frame that stands for several frames aggregated along a call tree.
 */
public interface IMCAggregatedFrame extends IMCFrame {
	/**
	 * The direction in which frames are aggregated.
	 */
	enum AggregationType {
		/**
		 * The frames that called this one.
		 */
		PREDECESSORS,
		/**
		 * The frames this one called.
		 */
		SUCCESSORS
	}

	/**
	 * @return the aggregation type, or <code>null</code> if unknown
	 */
	AggregationType getAggregationType();
}
