// Stand-in for the 2D engine's rectangle.
package org.cocos2d.o;

public final class f {

	private final e origin;
	private final g size;

	private f(float x, float y, float width, float height) {
		origin = e.a(x, y);
		size = g.a(width, height);
	}

	public static f a(float x, float y, float width, float height) {
		return new f(x, y, width, height);
	}

	/** Left and bottom edges inside, right and top edges outside. */
	public static boolean a(f rect, e point) {
		return point.a >= rect.origin.a && point.a < rect.origin.a + rect.size.a
				&& point.b >= rect.origin.b && point.b < rect.origin.b + rect.size.b;
	}
}
