// Stand-in for the 2D engine's sequence action: its actions end one after the other.
package org.cocos2d.actions.e;

import org.cocos2d.i.CCNode;

public final class v extends CCAction {

	private final CCAction[] actions;

	private v(CCAction[] actions) {
		this.actions = actions;
	}

	public static v a(CCAction... actions) {
		return new v(actions);
	}

	@Override
	public void applyTo(CCNode target) {
		for (CCAction action : actions) {
			action.applyTo(target);
		}
	}
}
