// Stand-in for the 2D engine's size.
package org.cocos2d.o;

public final class g {

	public float a;
	public float b;

	private g(float width, float height) {
		a = width;
		b = height;
	}

	public static g a(float width, float height) {
		return new g(width, height);
	}

	public static g a() {
		return new g(0, 0);
	}
}
