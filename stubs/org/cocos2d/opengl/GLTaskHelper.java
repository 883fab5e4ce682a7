// Stand-in for the 2D engine's GL task type: a piece of work meant for the GL thread.
package org.cocos2d.opengl;

import javax.microedition.khronos.opengles.GL10;

public final class GLTaskHelper {

	private GLTaskHelper() {
	}

	public interface GLTask {
		void onGlThread(GL10 gl);
	}
}
