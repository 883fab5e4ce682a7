/*
 * A GL-thread task that detaches a listener's touch handler from both the dispatcher's active list
 * and its pending list.
 */
package org.cocos2d.touch;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.input.TouchListener;
import org.cocos2d.opengl.GLTaskHelper;

final class RemoveHandlerTask implements GLTaskHelper.GLTask {

	final TouchDispatcher dispatcher;

	private final TouchListener target;

	RemoveHandlerTask(TouchDispatcher dispatcher, TouchListener target) {
		this.dispatcher = dispatcher;
		this.target = target;
	}

	@Override
	public final void onGlThread(GL10 gl) {
		int i = 0, size;
		// Only the first match is removed, and the break follows at once, so the loop never reads
		// past the shortened list.
		for (i = 0, size = dispatcher.handlers.size(); i < size; i++) {
			TouchHandler next = (TouchHandler) dispatcher.handlers.get(i);
			if (next.getListener() == target) {
				dispatcher.handlers.remove(next);
				break;
			}
		}
		// The pending list is searched as well, so a handler that is queued but not yet active is
		// also dropped.
		for (i = 0, size = dispatcher.pendingHandlers.size(); i < size; i++) {
			TouchHandler next = (TouchHandler) dispatcher.pendingHandlers.get(i);
			if (next.getListener() == target) {
				dispatcher.pendingHandlers.remove(next);
				break;
			}
		}
	}
}
