// Stand-in for the 2D engine's GL surface view: a plain View that draws nothing and hands its touches, y flipped, to the touch dispatcher.
package org.cocos2d.opengl;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.i.c;
import org.cocos2d.touch.TouchDispatcher;

public class CCGLSurfaceView extends View {

	/** The Context is the Activity; the director gives it back. */
	public CCGLSurfaceView(Context context) {
		super(context);
	}

	/** GL coordinates have y going up from the bottom of the window. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		MotionEvent glEvent = MotionEvent.obtain(event);
		Matrix flip = new Matrix();
		flip.setScale(1, -1);
		flip.postTranslate(0, c.g().h().b);
		glEvent.transform(flip);
		try {
			TouchDispatcher.a().dispatchTouch(glEvent);
		} finally {
			glEvent.recycle();
		}
		return true;
	}
}
