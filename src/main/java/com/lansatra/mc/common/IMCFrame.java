package com.lansatra.mc.common;

/**
 * A frame of a stack trace.
 */
public interface IMCFrame {
	/**
	 * @return the method the frame executes
	 */
	IMCMethod getMethod();

	/**
	 * @return the frame type: "optimized", "jitCompiled", "inlined", or another text (or
	 *         <code>null</code>) for an interpreted or unknown frame
	 */
	String getType();
}
