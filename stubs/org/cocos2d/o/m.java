// Stand-in for the 2D engine's integer pair (grid size).
package org.cocos2d.o;

public final class m {

	public int a;
	public int b;

	private m(int x, int y) {
		a = x;
		b = y;
	}

	public static m a(int x, int y) {
		return new m(x, y);
	}
}
