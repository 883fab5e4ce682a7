// Stand-in for the 2D engine's table view cell: a node that knows its row.
package org.cocos2d.d.a;

import org.cocos2d.i.CCNode;

public class f extends CCNode {

	/** The row this cell shows, set by the table view on reload. */
	int idx = -1;

	public f() {
	}
}
