// Stand-in for the 2D engine's scene: the root node the director runs.
package org.cocos2d.f;

import org.cocos2d.i.CCNode;
import org.cocos2d.i.c;

public class d extends CCNode {

	/** Sets only the content size (the window's). */
	protected d() {
		relativeAnchorPoint = false;
		setContentSize(c.g().h());
	}

	public static d a() {
		return new d();
	}
}
