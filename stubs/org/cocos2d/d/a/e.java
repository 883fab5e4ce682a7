// Stand-in for the 2D engine's table view cell holding a sprite and a label.
package org.cocos2d.d.a;

import org.cocos2d.i.k;

public class e extends f {

	public e() {
	}

	/** Shows this label over this sprite, in place of what a reused cell showed before. */
	public void a(org.cocos2d.opengl.a label, k sprite) {
		removeAllChildren();
		addChild(sprite);
		addChild(label);
	}
}
