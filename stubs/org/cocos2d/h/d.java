// Stand-in for the 2D engine's image menu item: its content size is the normal image's.
package org.cocos2d.h;

import org.cocos2d.i.k;
import org.cocos2d.o.e;

public class d extends b {

	protected d(String normalImage, Object target, String selector) {
		super(target, selector);
		k normal = k.a(normalImage);
		normal.setAnchorPoint(e.a(0, 0));
		setContentSize(normal.getContentSize());
		addChild(normal);
	}

	/** The selected image is only drawn while pressed; nothing is drawn here, so it is not loaded. */
	public static d a(String normalImage, String selectedImage, Object target, String selector) {
		return new d(normalImage, target, selector);
	}
}
