/*
 * Base for timed canvas animations. Subclasses draw themselves, and the static factories build a
 * move or drop animation and stamp its start time with the current clock, so elapsedTime and
 * isExpired measure from creation.
 */
package org.cocos2d.graphics;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import org.cocos2d.okey.Card;

public abstract class Animation {
	
	protected long startTime;
	protected long duration;
	
	public abstract void draw(Canvas canvas);
	
	/**
	 * Returns true only once elapsed time strictly exceeds duration; at exactly duration
	 * milliseconds the animation is still live.
	 */
	public final boolean isExpired() {
		
		// a zero duration never expires
		boolean timeExpired = duration != 0L && elapsedTime() > duration;
		
		if ( timeExpired ) {
			return true;
		}
		
		return false;
	}
	
	protected final long elapsedTime() {
		return System.currentTimeMillis() - startTime;
	}
	
	public static Animation createMove( PointF from, PointF to, int width, int height ){
		Animation animation = new MoveAnimation( from, to, width, height );
		animation.startTime = System.currentTimeMillis();
		return animation;
	}
	
	public static Animation createDrop ( Card piece, PointF to, RectF from ){
		Animation animation =  new DropAnimation( piece, to, from );
		animation.startTime = System.currentTimeMillis();
		return animation;
	}

}
