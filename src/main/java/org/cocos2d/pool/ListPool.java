/*
 * Keeps spare objects in a list and hands the most recently given one back out, creating a new one
 * through the subclass only when the list is empty.
 */
package org.cocos2d.pool;

import java.util.ArrayList;

public abstract class ListPool<T> {
	
	private ArrayList<T> items;
	
	public ListPool() {
		items = new ArrayList<T>();
	}
	
	/**
	 * Removing from the end of the list means no elements have to shift. Pooled objects are reused
	 * last-in, first-out.
	 */
	public final T take() {
		T o = null;
		final int sz = items.size();
		if(sz != 0) {
			o = items.remove(sz - 1);
		}
		else {
			o = create();
		}
		return o;
	}
	
	public final void give(T o) {
		this.items.add(o);
	}
	
	protected abstract T create();

}
