// Stand-in for the 2D engine's touch handler: a touch delegate with its priority.
package org.cocos2d.touch;

import org.cocos2d.input.TouchListener;

public class TouchHandler {

	private final TouchListener listener;
	private final int priority;

	public TouchHandler(TouchListener listener, int priority) {
		this.listener = listener;
		this.priority = priority;
	}

	public int getPriority() {
		return priority;
	}

	public TouchListener getListener() {
		return listener;
	}
}
