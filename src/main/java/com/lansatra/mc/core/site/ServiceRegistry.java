/*
 * Stores services in a synchronized map keyed by API class, and falls back to the parent registry
 * when a lookup finds nothing locally.
 */
package com.lansatra.mc.core.site;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ServiceRegistry implements IServiceRegistry{

	private final IServiceRegistry parent;
	private final Map<Class, Object> serviceMap = Collections.synchronizedMap(new HashMap<Class, Object>());

	public ServiceRegistry(){
		this(null);
	}
	
	public ServiceRegistry(IServiceRegistry parent){
		this.parent = parent;
	}
	
	public <T> T getService(Class<T> api)
	{
		T service = (T)serviceMap.get(api);
		// A key registered with a null instance also falls through to the parent.
		if(service == null && parent != null){
			return parent.getService(api);
		} else {
			return service; 
		}
	}

	public boolean hasService(Class api)
	{
		// Only the local map is checked, so a service held by the parent reports false.
		return serviceMap.containsKey(api);
	}

	public <T> boolean registerService(Class<T> api, T apiInstance)
	{
		serviceMap.put(api, apiInstance);
		return true;
	}
	
	@Override
	public IServiceRegistry getParent(){
		return parent;
	}
	
}
