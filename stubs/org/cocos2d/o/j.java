// Stand-in for the 2D engine's RGB colour.
package org.cocos2d.o;

import org.cocos2d.graphics.Color;

public final class j extends Color {

	private j(int r, int g, int b) {
		super(r, g, b);
	}

	public static j a(int r, int g, int b) {
		return new j(r, g, b);
	}
}
