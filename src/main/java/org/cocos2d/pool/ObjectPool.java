/*
 * Reuses objects held in an ItemBag and falls back to the subclass's create() whenever poll()
 * yields null.
 */
package org.cocos2d.pool;

import org.cocos2d.utils.collections.ItemBag;

public abstract class ObjectPool<T> {
	
	private ItemBag<T> pool = new ItemBag<T>();
	
	public ObjectPool() {
	}

	public final T obtain() {
		T object = pool.poll();
		if(object == null) {
			object = create();
		}
		return object;
	}
	
	public final void release(T o) {
		pool.add(o);
	}
	
	protected abstract T create();

}
