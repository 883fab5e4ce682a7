// Stand-in for the 2D engine's table view delegate.
package org.cocos2d.d.a;

public interface h {

	void tableCellTouched(d table, f cell);
}
