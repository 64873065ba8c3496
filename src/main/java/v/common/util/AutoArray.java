package v.common.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * An array indexed from 0 that grows, by at least growStep, when an index past its end is set.
 */
public class AutoArray<E> {
	private final int growStep;
	private Object[] items;
	
	public AutoArray(int capacity, int growStep) {
		this.items = new Object[capacity];
		this.growStep = growStep;
	}
	
	public void set(int idx, E e) {
		if (idx >= items.length) items = Arrays.copyOf(items, idx + growStep);
		items[idx] = e;
	}
	
	@SuppressWarnings("unchecked")
	public E rawget(int idx) {
		return idx < items.length ? (E) items[idx] : null;
	}
	
	/**
	 * Enumerates the elements set, in index order, as they stand now.
	 */
	@SuppressWarnings("unchecked")
	public Enumeration<E> enumeration() {
		List<E> list = new ArrayList<E>();
		for (Object o : items) {
			if (o != null) list.add((E) o);
		}
		return Collections.enumeration(list);
	}
	
	public void clear() {
		Arrays.fill(items, null);
	}
}
