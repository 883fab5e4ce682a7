/*
 * Handlers for key presses and releases, given the Android key code.
 */
package org.cocos2d.input;

import android.view.KeyEvent;

public interface KeyEventListener {
    boolean ccKeyDown(int keyCode, KeyEvent event);

    boolean ccKeyUp(int keyCode, KeyEvent event);
}
