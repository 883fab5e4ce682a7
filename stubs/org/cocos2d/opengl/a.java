// Stand-in for the 2D engine's bitmap-font label: keeps its text; renders nothing.
package org.cocos2d.opengl;

import org.cocos2d.i.CCNode;
import org.cocos2d.o.e;

public class a extends CCNode {

	private final String text;

	protected a(String text) {
		this.text = text;
		setAnchorPoint(e.a(0.5f, 0.5f));
	}

	/** The font file is only needed to draw. */
	public static a a(String text, String fntFile) {
		return new a(text);
	}

	public String getString() {
		return text;
	}
}
