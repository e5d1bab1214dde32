package com.lansatra.mc.common;

/**
 * A thread of a monitored Java process.
 */
public interface IMCThread {
	/**
	 * @return the Java thread id, or <code>null</code> if unknown
	 */
	Long getThreadId();

	/**
	 * @return the thread name, or <code>null</code> if unknown
	 */
	String getThreadName();

	/**
	 * @return whether the thread is deadlocked, or <code>null</code> if unknown
	 */
	Boolean isDeadlocked();

	/**
	 * @return the name of the thread state: a {@link Thread.State} name or "SUSPENDED"
	 */
	String getThreadState();
}
