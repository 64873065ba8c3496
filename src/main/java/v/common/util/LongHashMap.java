/*
 * Wraps a HashMap with boxed Long keys; put returns the value it replaced or null, and get returns
 * null for an absent key.
 */
package v.common.util;

import java.util.HashMap;

/**
 * A map keyed by long.
 */
public class LongHashMap<V> {
	private final HashMap<Long, V> map;
	
	public LongHashMap(int capacity) {
		map = new HashMap<Long, V>(capacity);
	}
	
	public V put(long key, V value) {
		return map.put(key, value);
	}
	
	public V get(long key) {
		return map.get(key);
	}
	
	public void clear() {
		map.clear();
	}
}
