package v.common.util;

import java.util.LinkedHashMap;

/**
 * A map that keeps its entries in insertion order.
 */
public class LinkedQueueMap<K, V> extends LinkedHashMap<K, V> {
}
