// Stand-in for the 2D engine's point.
package org.cocos2d.o;

public final class e {

	public float a;
	public float b;

	private e(float x, float y) {
		a = x;
		b = y;
	}

	public static e a(float x, float y) {
		return new e(x, y);
	}

	public static e c(float x, float y) {
		return new e(x, y);
	}

	@Override
	public String toString() {
		return "(" + a + ", " + b + ")";
	}
}
