// Stand-in for the 2D engine's key handler: a key delegate with its priority, forwarding key calls.
package org.cocos2d.touch;

import android.view.KeyEvent;

import org.cocos2d.input.KeyEventListener;

public class KeyHandler {

	private static final int DEFAULT_PRIORITY = 0;

	private final KeyEventListener listener;
	private final int priority;

	public KeyHandler(KeyEventListener listener) {
		this.listener = listener;
		this.priority = DEFAULT_PRIORITY;
	}

	public int getPriority() {
		return priority;
	}

	public KeyEventListener getListener() {
		return listener;
	}

	public boolean ccKeyDown(int keyCode, KeyEvent event) {
		return listener.ccKeyDown(keyCode, event);
	}

	public boolean ccKeyUp(int keyCode, KeyEvent event) {
		return listener.ccKeyUp(keyCode, event);
	}
}
