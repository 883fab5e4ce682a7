/*
 * Maps a class to one ListPool for that class, so a later registration for the same class does not
 * replace the first.
 */
package org.cocos2d.pool;

import java.util.HashMap;

public final class PoolRegistry {
	
	private HashMap<Class<?>, ListPool<?>> pools;
	
	public PoolRegistry() {
		pools = new HashMap<Class<?>, ListPool<?>>();
	}
	
	@SuppressWarnings("unchecked")
	public final <T> ListPool<T> register(Class<T> clazz, ListPool<T> pool) {
		// Returns the pool already stored for clazz. It returns null when this call stored the new
		// pool.
		ListPool<T> result = (ListPool<T>) pools.get(clazz);
		if(result == null) {
			pools.put(clazz, pool);
		}
		return result;
	}

}
