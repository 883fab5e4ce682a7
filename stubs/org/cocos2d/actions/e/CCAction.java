// Stand-in for the 2D engine's action base: nothing is animated, an action only sets its final state.
package org.cocos2d.actions.e;

import org.cocos2d.i.CCNode;

public abstract class CCAction {

	public abstract void applyTo(CCNode target);
}
