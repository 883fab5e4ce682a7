// Stand-in for the 2D engine's menu item: calls its target's callback method by name with the item as its one Object argument.
package org.cocos2d.h;

import java.lang.reflect.InvocationTargetException;

import org.cocos2d.i.CCNode;
import org.cocos2d.o.e;

public class b extends CCNode {

	private final Object target;
	private final String selector;

	protected b(Object target, String selector) {
		this.target = target;
		this.selector = selector;
		setAnchorPoint(e.a(0.5f, 0.5f));
	}

	/** Calls target.selector(this); the method must be public and take one Object. */
	public void activate() {
		try {
			target.getClass().getMethod(selector, Object.class).invoke(target, this);
		} catch (InvocationTargetException ex) {
			Throwable cause = ex.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			throw new RuntimeException(cause);
		} catch (ReflectiveOperationException ex) {
			throw new RuntimeException("No callback " + selector + "(Object) on " + target.getClass().getName(), ex);
		}
	}
}
