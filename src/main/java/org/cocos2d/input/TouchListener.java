package org.cocos2d.input;

import android.view.MotionEvent;

/**
 * Interface which defines event handling for different types of touches.
 */
public interface TouchListener {
    /**
     * Each method gets the whole MotionEvent, which covers every active pointer.
     */
    boolean ccTouchesBegan(MotionEvent event);

    boolean ccTouchesMoved(MotionEvent event);

    boolean ccTouchesEnded(MotionEvent event);

    boolean ccTouchesCancelled(MotionEvent event);
}
