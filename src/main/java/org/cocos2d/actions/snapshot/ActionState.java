/*
 * Builds its three fields by passing each argument's a and b fields to the matching static a
 * method, rather than keeping the argument objects themselves.
 */
package org.cocos2d.actions.snapshot;

/**
 * Copies of a start point, an end point and a size.
 */
public final class ActionState {

	org.cocos2d.o.e start;
	org.cocos2d.o.e end;
	org.cocos2d.o.m size;

	public static ActionState of(org.cocos2d.o.e start, org.cocos2d.o.e end,
			org.cocos2d.o.m size) {
		return new ActionState(start, end, size);
	}

	private ActionState(org.cocos2d.o.e start, org.cocos2d.o.e end,
			org.cocos2d.o.m size) {
		// A null argument throws NullPointerException here.
		this.start = org.cocos2d.o.e.a(start.a, start.b);
		this.end = org.cocos2d.o.e.a(end.a, end.b);
		this.size = org.cocos2d.o.m.a(size.a, size.b);
	}

	protected ActionState() {
	}
}
