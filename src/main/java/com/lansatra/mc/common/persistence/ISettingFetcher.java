package com.lansatra.mc.common.persistence;

/**
 * Gives the {@link Setting} that holds the persisted state of an object.
 * 
 * @param <T>
 *            the type of the objects
 */
public interface ISettingFetcher<T> {
	/**
	 * @param object
	 *            the object
	 * @return the setting of the object
	 */
	Setting getSetting(T object);
}
