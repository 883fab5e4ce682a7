/*
 * Builds the main menu: the shared backdrop with its banner, two arrow sprites at the side edges,
 * a help button, and a table view whose u and t fields both point to this layer. The four row
 * labels in elements_ feed tableCellAtIndex, and tableCellTouched turns a touched cell's x
 * position back into a row index to pick the next screen. setPosition and getPosition are
 * forwarded to the table view, so touch hit-testing in ccTouchesBegan uses the table's position,
 * not the layer's. scene() clears nextscene because this is the root menu.
 */
package com.dorrino.okey;

import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.actions.e.m;
import org.cocos2d.actions.e.v;
import org.cocos2d.d.a.d;
import org.cocos2d.d.a.g;
import org.cocos2d.d.a.h;
import org.cocos2d.f.a;
import org.cocos2d.i.c;
import org.cocos2d.o.e;
import org.cocos2d.o.f;
import org.cocos2d.o.j;
import org.cocos2d.o.k;

/**
 * The main menu and the app's first scene. Touching row 0 starts the single-player game, row 1
 * opens the Bluetooth submenu, row 2 the settings and row 3 the second game screen.
 */
public class MenuLayer extends a implements g, h {

	private static final int HELP_MENU_TAG = 250;
	private d tableView_;
	private org.cocos2d.o.g cellSize_;
	private ArrayList<String> elements_;

	/**
	 * Kept as a field because tableCellAtIndex scales every cell it returns by this value.
	 */
	private float tileScaleFactor = 0.0f;

	protected MenuLayer() {
		super(k.a(0, 0, 0, 0));

		org.cocos2d.o.g screenSize = c.g().h();

		// Layout scale is relative to a 370-unit screen height, as in SubMenuLayer.
		tileScaleFactor = screenSize.b / 370.0f;

		org.cocos2d.i.k banner = addBackdrop(this, screenSize);
		// Ratio of screen width to banner width; it is used again for tableviewY, matching the
		// scale that addBackdrop gives the banner.
		float scale = screenSize.a / banner.getContentSize().a;

		org.cocos2d.i.k rightArrow = org.cocos2d.i.k.a("arrowright.png");
		rightArrow.setScale(tileScaleFactor);
		// Centres the arrow half its scaled width plus a 9.5-unit margin in from the right edge,
		// at mid height; the left arrow mirrors this.
		rightArrow.setPosition(e.c(screenSize.a - rightArrow.getContentSize().a * tileScaleFactor / 2 - 9.5f * tileScaleFactor, screenSize.b / 2));
		this.addChild(rightArrow, 50);

		org.cocos2d.i.k leftArrow = org.cocos2d.i.k.a("arrowleft.png");
		leftArrow.setScale(tileScaleFactor);
		leftArrow.setPosition(e.c(leftArrow.getContentSize().a * tileScaleFactor / 2 + 9.5f * tileScaleFactor, screenSize.b / 2));
		this.addChild(leftArrow, 50);

		// help
		org.cocos2d.h.d helpItem = org.cocos2d.h.d.a("help.png", "help.png", this, "helpCallback");
		helpItem.setScale(.6f * tileScaleFactor);
		org.cocos2d.h.a helpmenu = org.cocos2d.h.a.a(new org.cocos2d.h.b[]{helpItem});
		helpmenu.setPosition(e.a(0, 0));
		// The centre sits half the scaled size in from the right edge and from the menu's origin,
		// while the button itself is drawn at 0.6 of that scale.
		helpItem.setPosition(e.a(screenSize.a - helpItem.getContentSize().a / 2 * tileScaleFactor,
				helpItem.getContentSize().b * tileScaleFactor / 2));
		addChild(helpmenu, 100, HELP_MENU_TAG);

		// Scaled banner height less 30 scaled units; with a 100-unit banner at scale 2 this gives
		// 200 - 60 = 140, and the table's content height becomes the screen height minus 140.
		float tableviewY = banner.getContentSize().b * scale - scale * 30;

		// tableCellTouched divides a cell's x by this width, so each cell must be laid out exactly
		// this wide for the row mapping to hold.
		cellSize_ = org.cocos2d.o.g.a(280 * tileScaleFactor, 172 * tileScaleFactor);

		this.setIsTouchEnabled(true);

		// Order matters: tableCellTouched maps each index to its screen.
		ArrayList<String> tablearray = new ArrayList<String>();
		tablearray.add("TEK OYUNCU");
		tablearray.add("BLUETOOTH");
		tablearray.add("AYARLAR");
		tablearray.add("IKINCI MASA");
		elements_ = tablearray;

		tableView_ = d.a(this, org.cocos2d.o.g.a());
		tableView_.setContentSize(org.cocos2d.o.g.a(1500, screenSize.b - tableviewY));
		tableView_.u = this;
		tableView_.t = this;
		tableView_.e_3 = true;
		tableView_.b(org.cocos2d.o.g.a(screenSize.a - 80 * tileScaleFactor, 172 * tileScaleFactor));
		// Because setPosition is overridden, only the table view is moved here; the layer reports
		// this position as its own from now on.
		tableView_.setPosition(e.c(40 * tileScaleFactor, 100 * tileScaleFactor));
		tableView_.m = 1;
		this.addChild(tableView_, 18);
		tableView_.c();
	}

	/**
	 * Adds the background and the banner that drops in from the top; returns the banner.
	 */
	static org.cocos2d.i.k addBackdrop(a layer, org.cocos2d.o.g screenSize) {
		org.cocos2d.i.k bg = org.cocos2d.i.k.a("background.jpg");
		// The background is scaled to the screen width and pinned at the top-left, so any extra
		// height runs off the bottom.
		float bgscale = screenSize.a / bg.getContentSize().a;
		bg.setScale(bgscale);
		// The top-left anchor placed at (0, screen height) pins the scaled image to the top edge.
		bg.setAnchorPoint(e.c(0f, 1f));
		bg.setPosition(e.c(0, screenSize.b));
		bg.setColor(j.a(230, 230, 230));
		layer.addChild(bg, 1);

		org.cocos2d.i.k banner = org.cocos2d.i.k.a("darktranstop.png");
		float scale = screenSize.a / banner.getContentSize().a;
		banner.setScale(scale);
		// Starts one unscaled banner height above the top edge, so it begins off screen.
		banner.setPosition(e.c(screenSize.a / 2, screenSize.b + banner.getContentSize().b));
		layer.addChild(banner, 5);

		// The two targets share an x; the first puts the scaled banner's top at the screen top,
		// and the second is 20 scaled units higher.
		banner.runAction(v.a(org.cocos2d.actions.e.e.c(0.4f), m.b(0.2f, e.a(screenSize.a / 2, screenSize.b - banner.getContentSize().b * scale / 2)), m.b(0.2f, e.a(screenSize.a / 2, screenSize.b - banner.getContentSize().b * scale / 2 + 20 * scale))));

		return banner;
	}

	/**
	 * Records the scene names on MainActivity before the scene is built.
	 */
	public static org.cocos2d.f.d scene() {
		// Empty because the main menu has no scene after it.
		MainActivity.nextscene = "";
		MainActivity.currentscene = "MenuLayer";

		org.cocos2d.f.d scene = org.cocos2d.f.d.a();
		scene.addChild(new MenuLayer());
		return scene;
	}

	// the layer's position is the table view's position
	@Override
	public void setPosition(e p) {
		tableView_.setPosition(p);
	}

	@Override
	public e getPosition() {
		return tableView_.getPosition();
	}

	@Override
	public void registerWithTouchDispatcher() {
		org.cocos2d.touch.TouchDispatcher.a().a(this, 0, true);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent touch) {
		org.cocos2d.o.g tableSize = tableView_.k;
		// The touch is claimed only when, converted to node space, it lies in the rectangle at the
		// table view's position with the size held in its k field.
		f tableRect = f.a(getPosition().a, getPosition().b, tableSize.a, tableSize.b);
		return f.a(tableRect, convertTouchToNodeSpace(touch));
	}

	// table data source methods
	@Override
	public org.cocos2d.d.a.f tableCellAtIndex(d table, int idx) {
		// A cell handed back by table.e() is reused; otherwise a new one is made, and in both
		// cases its label and sprite are set again for idx.
		org.cocos2d.d.a.e cell = (org.cocos2d.d.a.e) table.e();
		if (null == cell) {
			cell = new org.cocos2d.d.a.e();
		}
		cell.a(org.cocos2d.opengl.a.a(elements_.get(idx), "dalek.fnt"), org.cocos2d.i.k.a("sunucu.png"));
		cell.setScale(tileScaleFactor);
		return cell;
	}

	@Override
	public int numberOfCellsInTableView(d table) {
		return elements_.size();
	}

	@Override
	public org.cocos2d.o.g cellSizeForTable(d table) {
		return cellSize_;
	}

	@Override
	public void tableCellTouched(d table, org.cocos2d.d.a.f cell) {
		// Truncating division: at a factor of 1, a cell at x 560 gives 560 / 280 = 2, the settings
		// row. Any row outside 0..3 only plays the click sound.
		int row = (int) (cell.getPosition().a / cellSize_.a);
		MainActivity.clicksound();
		if (row == 0)
			MainActivity.startOkeyGame();
		else if (row == 1)
			c.g().b(org.cocos2d.n.v.a(SubMenuLayer.scene()));
		else if (row == 2)
			MainActivity.startSettingsGame();
		else if (row == 3)
			MainActivity.startOkeyControllerGame();
	}

	public void helpCallback(Object sender) {
		MainActivity.clicksound();
		c.g().b(org.cocos2d.n.v.a(MenuHelpLayer.scene()));
	}
}
