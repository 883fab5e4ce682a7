// Stand-in for the 2D engine's scene transition: once it enters, the director replaces it by its target scene (no animation).
package org.cocos2d.n;

import org.cocos2d.f.d;
import org.cocos2d.i.c;

public class v extends d {

	private final d inScene;

	protected v(d inScene) {
		this.inScene = inScene;
	}

	public static v a(d inScene) {
		return new v(inScene);
	}

	@Override
	public void onEnter() {
		super.onEnter();
		c.g().b(inScene);
	}
}
