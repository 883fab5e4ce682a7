package org.cocos2d.graphics;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import org.cocos2d.okey.Card;

/**
 * A piece of the size of its start rectangle going back until it is centred on the target point.
 * A null piece is a stock piece and is drawn face down.
 */
public class DropAnimation extends Animation {

	private static final long DROP_DURATION = 250L;

	private Card piece;
	private PointF to;
	private RectF from;

	public DropAnimation( Card piece, PointF to, RectF from ){
		this.piece = piece;
		this.to = to;
		this.from = from;
		this.duration = DROP_DURATION;
	}

	@Override
	public void draw(Canvas canvas) {
		// Share of the way done, 0 at the start and 1 at the end.
		float done = Math.min(1f, (float) elapsedTime() / duration);
		float w = from.width();
		float h = from.height();
		float x = from.left + (to.x - w / 2 - from.left) * done;
		float y = from.top + (to.y - h / 2 - from.top) * done;
		PieceRenderer.drawPieceAt(canvas, piece, x, y, w, h);
	}
}
