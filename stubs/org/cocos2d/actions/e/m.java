// Stand-in for the 2D engine's move-to action: ends with the node at the given position.
package org.cocos2d.actions.e;

import org.cocos2d.i.CCNode;

public final class m extends CCAction {

	private final org.cocos2d.o.e position;

	private m(org.cocos2d.o.e position) {
		this.position = position;
	}

	public static m b(float duration, org.cocos2d.o.e position) {
		return new m(position);
	}

	@Override
	public void applyTo(CCNode target) {
		target.setPosition(position);
	}
}
