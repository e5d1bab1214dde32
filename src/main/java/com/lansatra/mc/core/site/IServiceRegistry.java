/*
 * Declares a registry of service instances keyed by API class, with a parent.
 */
package com.lansatra.mc.core.site;

public interface IServiceRegistry{
 
	IServiceRegistry getParent();

	<T> boolean registerService(Class<T> api, T serviceInstance);

	<T> T getService(Class<T> api);

	boolean hasService(Class<?> api);
}
