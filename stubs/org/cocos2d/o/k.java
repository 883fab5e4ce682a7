// Stand-in for the 2D engine's RGBA colour.
package org.cocos2d.o;

public final class k {

	public final int r;
	public final int g;
	public final int b;
	public final int a;

	private k(int r, int g, int b, int a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}

	public static k a(int r, int g, int b, int a) {
		return new k(r, g, b, a);
	}
}
