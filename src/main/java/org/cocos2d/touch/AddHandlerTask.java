/*
 * A GL-thread task that inserts one touch handler into the list at the place set by its priority,
 * refusing a listener that is already registered.
 */
package org.cocos2d.touch;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLTaskHelper;

final class AddHandlerTask implements GLTaskHelper.GLTask {

	final TouchDispatcher dispatcher;

	private final ArrayList handlers;

	private final TouchHandler handler;

	AddHandlerTask(TouchDispatcher dispatcher, ArrayList handlers, TouchHandler handler) {
		this.dispatcher = dispatcher;

		this.handlers = handlers;
		this.handler = handler;
	}

	@Override
	public final void onGlThread(GL10 gl) {
		// The index counts handlers with lower priority; with priorities [0,1,2] and a new handler
		// of 1, it goes at index 1, ahead of the existing 1.
		int insertIndex = 0;
		for (int i = 0; i < handlers.size(); i++) {
			TouchHandler next = (TouchHandler) handlers.get(i);
			if (next.getPriority() < handler.getPriority()) {
				insertIndex++;
			}
			// The add comes after the loop, so a duplicate listener throws and leaves the list
			// unchanged.
			if (next.getListener() == handler.getListener()) {
				throw new RuntimeException("Delegate already added to touch dispatcher.");
			}
		}
		handlers.add(insertIndex, handler);
	}
}
