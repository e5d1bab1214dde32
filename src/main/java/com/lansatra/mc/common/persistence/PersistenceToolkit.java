package com.lansatra.mc.common.persistence;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Knows, for each class whose state is persisted, how to get the {@link Setting} of an instance.
 */
public final class PersistenceToolkit {
	private static final Map<Class<?>, ISettingFetcher<?>> FETCHERS = new ConcurrentHashMap<Class<?>, ISettingFetcher<?>>();

	private PersistenceToolkit() {
	}

	/**
	 * Registers the fetcher for the instances of a class, replacing any earlier one.
	 * 
	 * @param clazz
	 *            the class
	 * @param fetcher
	 *            the fetcher of its settings
	 */
	public static <T> void registerFetcher(Class<T> clazz, ISettingFetcher<T> fetcher) {
		FETCHERS.put(clazz, fetcher);
	}
}
