package org.cocos2d.graphics;

import android.graphics.Canvas;
import android.graphics.PointF;

/**
 * A face-down piece of the given size moving in a straight line from one point to another.
 */
public class MoveAnimation extends Animation {

	private static final long MOVE_DURATION = 400L;

	private PointF from;
	private PointF to;
	private int width;
	private int height;

	public MoveAnimation( PointF from, PointF to, int width, int height ){
		this.from = from;
		this.to = to;
		this.width = width;
		this.height = height;
		this.duration = MOVE_DURATION;
	}

	@Override
	public void draw(Canvas canvas) {
		// Share of the way done, 0 at the start and 1 at the end.
		float done = Math.min(1f, (float) elapsedTime() / duration);
		float x = from.x + (to.x - from.x) * done;
		float y = from.y + (to.y - from.y) * done;
		PieceRenderer.drawPieceAt(canvas, null, x, y, width, height);
	}
}
