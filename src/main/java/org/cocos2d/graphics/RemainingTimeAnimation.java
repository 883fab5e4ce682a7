package org.cocos2d.graphics;

import android.graphics.Canvas;

/**
 * Remaining-time animation. Nothing creates one; the board view only removes them.
 */
public class RemainingTimeAnimation extends Animation {

	@Override
	public void draw(Canvas canvas) {
	}
}
