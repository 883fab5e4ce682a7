/*
 * Builds a scene that draws each string of LINES on its own row over the backdrop shared with
 * MenuLayer.addBackdrop, and adds a back button whose callback plays the click sound and replaces
 * the running scene with a freshly built main menu. scene() sets MainActivity's scene names before
 * it constructs the layer.
 */
package com.dorrino.okey;

import org.cocos2d.f.a;
import org.cocos2d.i.c;
import org.cocos2d.o.e;
import org.cocos2d.o.k;

/**
 * Explains how to play and what each main-menu row does; the back button returns to the main menu.
 */
public class MenuHelpLayer extends a {

	private static final int BACK_MENU_TAG = 250;

	/**
	 * Rows are drawn in array order, each one lower than the last, so a new entry pushes every
	 * later row down by one step.
	 */
	static final String[] LINES = {
			"OKEY: 14 TASI SERI VE PERLERLE BITIREN KAZANIR",
			"HER TURDA BIR TAS CEK, BIR TAS AT",
			"TEK OYUNCU: BILGISAYARA KARSI OYNA",
			"BLUETOOTH: SUNUCU MASA ACAR, ISTEMCI KOLTUK SECER",
			"AYARLAR: PUAN, HIZ, GOSTERGE VE RENKLI OKEY",
			"IKINCI MASA: BILGISAYARA KARSI DIGER MASA"};

	protected MenuHelpLayer() {
		super(k.a(0, 0, 0, 0));

		org.cocos2d.o.g screenSize = c.g().h();
		// Layout is relative to a 370-unit height: a height of 740 gives a factor of 2, so text is
		// scaled to 1.0 and rows sit 60 apart.
		float tileScaleFactor = screenSize.b / 370.0f;

		MenuLayer.addBackdrop(this, screenSize);

		for (int i = 0; i < LINES.length; i++) {
			org.cocos2d.opengl.a line = org.cocos2d.opengl.a.a(LINES[i], "dalek.fnt");
			line.setScale(.5f * tileScaleFactor);
			// Row i sits at 0.7 of the height minus i steps of 30 scaled units; at a height of
			// 370, the six rows fall at 259, 229, 199, 169, 139 and 109.
			line.setPosition(e.a(screenSize.a / 2, screenSize.b * 0.7f - i * 30 * tileScaleFactor));
			this.addChild(line, 10);
		}

		// back button
		org.cocos2d.h.d back = org.cocos2d.h.d.a("backbutton.png", "backbutton.png", this, "backCallback");
		back.setScale(.6f * tileScaleFactor);
		org.cocos2d.h.a backmenu = org.cocos2d.h.a.a(new org.cocos2d.h.b[]{back});
		backmenu.setPosition(e.a(0, 0));
		// The menu sits at (0, 0), so this places the button's centre half of its content size,
		// multiplied by the factor, away from that origin.
		back.setPosition(e.a(back.getContentSize().a * tileScaleFactor / 2,
				back.getContentSize().b * tileScaleFactor / 2));
		addChild(backmenu, 100, BACK_MENU_TAG);
	}

	/**
	 * Back from this scene returns to the main menu.
	 */
	public static org.cocos2d.f.d scene() {
		// These are set before the layer is built, naming MenuLayer as the scene that follows this
		// one.
		MainActivity.nextscene = "MenuLayer";
		MainActivity.currentscene = "MenuHelpLayer";

		org.cocos2d.f.d scene = org.cocos2d.f.d.a();
		scene.addChild(new MenuHelpLayer());
		return scene;
	}

	public void backCallback(Object sender) {
		MainActivity.clicksound();
		// MenuLayer.scene() also resets MainActivity's scene names, so going back leaves nextscene
		// empty again.
		c.g().b(org.cocos2d.n.v.a(MenuLayer.scene()));
	}
}
