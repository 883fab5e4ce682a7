/*
 * A GL-thread task that empties both the dispatcher's active and pending touch-handler lists, so
 * no handler from either list remains.
 */
package org.cocos2d.touch;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLTaskHelper;

final class ClearHandlersTask implements GLTaskHelper.GLTask {


	final TouchDispatcher dispatcher;

	ClearHandlersTask(TouchDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	@Override
	public final void onGlThread(GL10 gl) {
		dispatcher.handlers.clear();
		dispatcher.pendingHandlers.clear();
	}
}
