// Stand-in for the 2D engine's menu: a targeted touch delegate that hit-tests its items and activates the one touched.
package org.cocos2d.h;

import android.view.MotionEvent;

import org.cocos2d.i.CCNode;
import org.cocos2d.o.e;
import org.cocos2d.o.g;
import org.cocos2d.o.k;
import org.cocos2d.touch.TouchDispatcher;

public class a extends org.cocos2d.f.a {

	/** Menus are offered touches before the default priority 0. */
	private static final int MENU_TOUCH_PRIORITY = -128;

	private b selectedItem;

	protected a(b... items) {
		super(k.a(0, 0, 0, 0));
		for (b item : items) {
			addChild(item);
		}
		setIsTouchEnabled(true);
	}

	public static a a(b... items) {
		return new a(items);
	}

	@Override
	protected void registerWithTouchDispatcher() {
		TouchDispatcher.a().a(this, MENU_TOUCH_PRIORITY, true);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		selectedItem = itemForTouch(event);
		return selectedItem != null;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		b item = selectedItem;
		selectedItem = null;
		if (item != null && itemForTouch(event) == item) {
			item.activate();
		}
		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		selectedItem = null;
		return true;
	}

	/** The item whose scaled bounds, placed by its position and anchor, hold the touch. */
	private b itemForTouch(MotionEvent event) {
		e touch = convertTouchToNodeSpace(event);
		for (CCNode child : getChildren()) {
			if (!(child instanceof b)) {
				continue;
			}
			g size = child.getContentSize();
			float width = size.a * child.getScale();
			float height = size.b * child.getScale();
			float left = child.getPosition().a - child.getAnchorPoint().a * width;
			float bottom = child.getPosition().b - child.getAnchorPoint().b * height;
			if (org.cocos2d.o.f.a(org.cocos2d.o.f.a(left, bottom, width, height), touch)) {
				return (b) child;
			}
		}
		return null;
	}
}
