/*
 * Queues Android key events and passes them to registered listeners in priority order. One
 * instance is built in the static block and returned by getInstance. Each listener is wrapped in a
 * KeyHandler. add, remove and dispatch all lock on the listeners list. dispatchKeyEvents drains
 * the queue until poll returns null.
 */
package org.cocos2d.touch;

import android.view.KeyEvent;

import java.util.ArrayList;

import org.cocos2d.input.KeyEventListener;
import org.cocos2d.utils.collections.EventQueue;

public final class KeyDispatcher {

	private static KeyDispatcher instance;

	private final EventQueue<KeyEvent> keyEvents = new EventQueue<KeyEvent>();

	private boolean enabled = true;

	private ArrayList listeners = new ArrayList();

	static {
		instance = new KeyDispatcher();
	}

	public static KeyDispatcher getInstance() {
		return instance;
	}

	public final void addListener(KeyEventListener listener) {
		KeyHandler newHandler = new KeyHandler(listener);
		synchronized (listeners) {
			// Counts lower-priority handlers: with priorities [0,2] and a new handler of 1, the
			// index is 1. A listener already present is matched by identity and returns without
			// being added.
			int insertIndex = 0;
			for (int i = 0; i < listeners.size(); i++) {
				KeyHandler kp = (KeyHandler) listeners.get(i);
				if (kp.getPriority() < newHandler.getPriority()) {
					insertIndex++;
				}
				if (kp.getListener() == newHandler.getListener()) {
					return;
				}
			}

			listeners.add(insertIndex, newHandler);
		}
	}

	public final void removeListener(KeyEventListener target) {
		if (target == null) {
			return;
		}
		synchronized (listeners) {
			// Only the first handler whose listener is the same object is removed.
			for (int i = 0; i < listeners.size(); i++) {
				KeyHandler next = (KeyHandler) listeners.get(i);
				if (next.getListener() == target) {
					listeners.remove(next);
					break;
				}
			}
		}
	}

	public final void dispatchKeyEvents() {
		// Loops until the queue is empty, so one call handles every queued event.
		do {
			KeyEvent keyEvent = keyEvents.poll();
			if (keyEvent == null) {
				return;
			}
			// Actions other than down and up are polled and dropped.
			switch (keyEvent.getAction()) {

			case KeyEvent.ACTION_DOWN:
				if (enabled) {
					synchronized (listeners) {
						for (int i = 0; i < listeners.size(); i++) {
							KeyHandler kp = (KeyHandler) listeners.get(i);
							// A handler that returns true consumes the key, and later handlers
							// never see it.
							if (kp.ccKeyDown(keyEvent.getKeyCode(), keyEvent)) {
								break;
							}
						}
					}
				}
				break;

			case KeyEvent.ACTION_UP:
				if (enabled) {
					synchronized (listeners) {
						for (int i = 0; i < listeners.size(); i++) {
							KeyHandler kp = (KeyHandler) listeners.get(i);
							if (kp.ccKeyUp(keyEvent.getKeyCode(), keyEvent)) {
								break;
							}
						}
					}
				}
				break;

			}
		} while (true);
	}
}
