// Stand-in for the 2D engine's scroll view: a layer with a view size, a direction and a bounce flag.
package org.cocos2d.d.a;

import org.cocos2d.touch.TouchDispatcher;

public class b extends org.cocos2d.f.a {

	/** Directions: 1 horizontal, 2 vertical (the default), 3 both. */
	public static final int DIRECTION_HORIZONTAL = 1;

	/** Bounces (read by nothing here). */
	public boolean e_3;

	/** The view size: the rectangle, from the position, that takes touches. */
	public org.cocos2d.o.g k;

	public int m = 2;

	protected b(org.cocos2d.o.g viewSize) {
		super(org.cocos2d.o.k.a(0, 0, 0, 0));
		this.k = viewSize;
		setIsTouchEnabled(true);
	}

	public void b(org.cocos2d.o.g viewSize) {
		k = viewSize;
	}

	/** Targeted at priority 0, without swallowing, so the layer under it still sees the touch. */
	@Override
	protected void registerWithTouchDispatcher() {
		TouchDispatcher.a().a(this, 0, false);
	}
}
