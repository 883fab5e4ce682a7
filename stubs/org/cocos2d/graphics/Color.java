// Stand-in for the 2D engine's RGB colour type (the type of input.Colorable; o.j is one).
package org.cocos2d.graphics;

public class Color {

	public final int r;
	public final int g;
	public final int b;

	protected Color(int r, int g, int b) {
		this.r = r;
		this.g = g;
		this.b = b;
	}
}
