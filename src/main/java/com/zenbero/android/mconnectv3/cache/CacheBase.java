/*
 * Holds a size-bounded map behind a synchronized wrapper and evicts the least recently accessed
 * entry; subclasses reuse its get, put, remove and containsKey.
 */
package com.zenbero.android.mconnectv3.cache;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class CacheBase<K, V> {

	private Map<K, V> cache;

	/**
	 * With a limit of 0 or less, each put is evicted straight away because the size is then 1, so
	 * the cache stays empty.
	 */
	private int maxSize = 0;

	public CacheBase(int _maxSize) {
		
		maxSize = _maxSize;
		
		// The true flag orders entries by access, so get moves an entry to the end and eviction
		// takes the one untouched longest.
		cache = Collections.synchronizedMap(new LinkedHashMap<K, V>(101,
				0.75F, true) {
			private static final long serialVersionUID = -4060400315317558439L;

			// This method is called just after a new entry has been added
			@Override
			protected boolean removeEldestEntry(Map.Entry eldest) {
				return size() > CacheBase.this.maxSize;
			}
		});
	}

	public void clear() {
		cache.clear();
	}
	
	public V get(K key) {
		return cache.get(key);
	}

	public void put(K key, V value) {
		cache.put(key, value);
	}
	
	public void remove(K key) {
		cache.remove(key);
	}

	public boolean containsKey(K key) {
		return cache.containsKey(key);
	}
}
