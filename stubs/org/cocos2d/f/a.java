// Stand-in for the 2D engine's colour layer: a touch delegate that registers with the dispatcher while running and touch-enabled.
package org.cocos2d.f;

import android.view.MotionEvent;

import org.cocos2d.i.CCNode;
import org.cocos2d.i.c;
import org.cocos2d.input.TouchListener;
import org.cocos2d.o.k;
import org.cocos2d.touch.TouchDispatcher;

public class a extends CCNode implements TouchListener {

	private k color;
	private boolean isTouchEnabled;

	/** Sets only the colour and content size (the window's). */
	protected a(k color) {
		this.color = color;
		relativeAnchorPoint = false;
		setContentSize(c.g().h());
	}

	public void setIsTouchEnabled(boolean enabled) {
		if (isTouchEnabled == enabled) {
			return;
		}
		isTouchEnabled = enabled;
		if (isRunning()) {
			if (enabled) {
				registerWithTouchDispatcher();
			} else {
				TouchDispatcher.a().removeDelegate(this);
			}
		}
	}

	/** By default a standard delegate, which sees every touch that no targeted one swallowed. */
	protected void registerWithTouchDispatcher() {
		TouchDispatcher.a().addStandardDelegate(this, 0);
	}

	@Override
	public void onEnter() {
		if (isTouchEnabled) {
			registerWithTouchDispatcher();
		}
		super.onEnter();
	}

	@Override
	public void onExit() {
		if (isTouchEnabled) {
			TouchDispatcher.a().removeDelegate(this);
		}
		super.onExit();
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		return false;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		return false;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		return false;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		return false;
	}
}
