// Stand-in for the 2D engine's delay action: ends with nothing changed.
package org.cocos2d.actions.e;

import org.cocos2d.i.CCNode;

public final class e extends CCAction {

	private e() {
	}

	public static e c(float duration) {
		return new e();
	}

	@Override
	public void applyTo(CCNode target) {
	}
}
