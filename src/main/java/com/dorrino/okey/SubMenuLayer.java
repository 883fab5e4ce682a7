/*
 * Builds the submenu scene where the player chooses to start a Bluetooth game as server or as
 * client. The constructor lays out a backdrop, two arrow sprites, help and back menus, and a
 * two-cell table whose contents come from this class's own data-source methods over elements_.
 * When a cell is touched, its row is worked out from its position, and row 0 or 1 starts the
 * matching MainActivity game. The back and help callbacks switch to MenuLayer or MenuHelpLayer,
 * and all sizes scale off tileScaleFactor.
 */
package com.dorrino.okey;

import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.d.a.b;
import org.cocos2d.d.a.d;
import org.cocos2d.d.a.g;
import org.cocos2d.d.a.h;
import org.cocos2d.f.a;
import org.cocos2d.i.c;
import org.cocos2d.o.e;
import org.cocos2d.o.f;
import org.cocos2d.o.k;

public class SubMenuLayer extends a implements g, h {

	private static final int HELP_MENU_TAG = 250;
	private d tableView_;
	b scrollView;
	private org.cocos2d.o.g cellSize_;
	private ArrayList<String> elements_;

	private float tileScaleFactor = 0.0f;

	protected SubMenuLayer() {
		super(k.a(0, 0, 0, 0));

		org.cocos2d.o.g screenSize = c.g().h();

		// Scales everything against a 370-unit reference. With screenSize.b at 740 the factor is
		// 2.0, so cellSize_ becomes 560 by 344.
		tileScaleFactor = screenSize.b / 370.0f;

		org.cocos2d.i.k banner = MenuLayer.addBackdrop(this, screenSize);
		float scale = screenSize.a / banner.getContentSize().a;

		org.cocos2d.i.k rightArrow = org.cocos2d.i.k.a("arrowright.png");
		rightArrow.setScale(tileScaleFactor);
		// Keeps the right arrow's outer edge 9.5 scaled units in from screenSize.a. At factor 2.0
		// on a 960 screen with a 40-wide arrow, x is 960 - 40 - 19 = 901.
		rightArrow.setPosition(e.c(screenSize.a
				- rightArrow.getContentSize().a * tileScaleFactor / 2 - 9.5f
				* tileScaleFactor, screenSize.b / 2));
		this.addChild(rightArrow, 50);

		org.cocos2d.i.k leftArrow = org.cocos2d.i.k.a("arrowleft.png");
		leftArrow.setScale(tileScaleFactor);
		// Mirrors the right arrow, with the same 9.5 scaled gap measured from the left.
		leftArrow.setPosition(e.c(leftArrow.getContentSize().a
				* tileScaleFactor / 2 + 9.5f * tileScaleFactor,
				screenSize.b / 2));
		this.addChild(leftArrow, 50);

		// help
		org.cocos2d.h.d helpItem = org.cocos2d.h.d.a("help.png", "help.png", this,
				"helpCallback");
		helpItem.setScale(.6f * tileScaleFactor);
		org.cocos2d.h.a helpmenu = org.cocos2d.h.a.a(new org.cocos2d.h.b[]{helpItem});
		helpmenu.setPosition(e.a(0, 0));
		helpItem.setPosition(e.a(screenSize.a
				- helpItem.getContentSize().a / 2 * tileScaleFactor,
				helpItem.getContentSize().b * tileScaleFactor / 2));
		addChild(helpmenu, 100, HELP_MENU_TAG);

		// back button
		org.cocos2d.h.d back = org.cocos2d.h.d.a("backbutton.png", "backbutton.png",
				this, "backCallback");
		back.setScale(.6f * tileScaleFactor);
		org.cocos2d.h.a backmenu = org.cocos2d.h.a.a(new org.cocos2d.h.b[]{back});
		backmenu.setContentSize(back.getContentSize());
		backmenu.setPosition(e.a(0, 0));
		back.setPosition(e.a(back.getContentSize().a * tileScaleFactor
				/ 2, back.getContentSize().b * tileScaleFactor / 2));
		addChild(backmenu, 100, HELP_MENU_TAG);

		// Takes the scaled banner height minus a 30-unit margin at the same scale. A 480-wide
		// banner on a 960 screen gives scale 2, and a banner height of 100 then yields 200 - 60 =
		// 140.
		float tableviewY = banner.getContentSize().b * scale
				- scale * 30;

		cellSize_ = org.cocos2d.o.g.a(280 * tileScaleFactor, 172 * tileScaleFactor);

		this.setIsTouchEnabled(true);

		ArrayList<String> tablearray = new ArrayList();
		// Order matters because tableCellTouched maps row 0 to the server game and row 1 to the
		// client game.
		tablearray.add("SUNUCU");
		tablearray.add("ISTEMCI");

		elements_ = tablearray;

		tableView_ = d.a(this, org.cocos2d.o.g.a());

		tableView_.setContentSize(org.cocos2d.o.g.a(1500,
				screenSize.b - tableviewY));

		tableView_.u = this;
		tableView_.t = this;
		tableView_.e_3 = true;

		tableView_.b(org.cocos2d.o.g.a(screenSize.a - 80 * tileScaleFactor, 172 * tileScaleFactor));

		tableView_.setPosition(e.c(40 * tileScaleFactor, 100 * tileScaleFactor));

		tableView_.m = 1;

		this.addChild(tableView_, 18);

		tableView_.c();

	}

	public static org.cocos2d.f.d scene() {
		// Records MenuLayer as next and this layer as current in MainActivity's static fields
		// before the layer is built.
		MainActivity.nextscene = "MenuLayer";
		MainActivity.currentscene = "SubMenuLayer";

		org.cocos2d.f.d scene = org.cocos2d.f.d.a();
		scene.addChild(new SubMenuLayer());
		return scene;

	}

	// the layer's position is the table view's position
	@Override
	public void setPosition(e p) {
		// Does not call super, so moving this layer moves only tableView_, and
		// containsTouchLocation reads the position back from it.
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

	public boolean containsTouchLocation(MotionEvent touch) {
		org.cocos2d.o.g tableSize = tableView_.k;

		// The hit rectangle starts at tableView_'s position and spans tableView_.k, so
		// ccTouchesBegan answers false for touches outside it.
		f tableRect = f.a(getPosition().a, getPosition().b, tableSize.a, tableSize.b);

		Log.d("Dist Bdgan ", " " + convertTouchToNodeSpace(touch) + f.a(tableRect, convertTouchToNodeSpace(touch)));
		return f.a(tableRect, convertTouchToNodeSpace(touch));
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent touch) {
		return containsTouchLocation(touch);

	}

	// table data source methods
	@Override
	public org.cocos2d.d.a.f tableCellAtIndex(d table, int idx) {
		// Reuses whatever table.e() returns and builds a new cell only when that is null. Either
		// way, the label and sprite are set afresh: every row shares sunucu.png, and only the text
		// comes from elements_.
		org.cocos2d.d.a.e cell = (org.cocos2d.d.a.e) table.e();
		if (null == cell) {
			cell = new org.cocos2d.d.a.e();
			
		}
		String label = elements_.get(idx);
		
		cell.a(org.cocos2d.opengl.a.a(label,"dalek.fnt"),org.cocos2d.i.k.a("sunucu.png"));
		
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
		
		Log.d("Dist Bdgan ", " ------------ " + cell.getPosition().a + " " + cell.getPosition().a / cellSize_.a);
		// The row is the cell's first position component divided by the cell width, truncated.
		// With cellSize_.a at 560, a cell at 0 is row 0 and one at 560 is row 1, and any other row
		// does nothing.
		int row=(int) (cell.getPosition().a / cellSize_.a);
		
		if (row==0)
			MainActivity.startServerBluetoothGame();
		else if (row==1)
			MainActivity.startClientBluetoothGame();
		
		
		
	}

	public void backCallback(Object sender) {
		MainActivity.clicksound();
		// The back item built in the constructor names this method by the string backCallback, so
		// renaming one means renaming the other.
		org.cocos2d.n.v scene = org.cocos2d.n.v.a(MenuLayer.scene());
		c.g().b(scene);
	}

	public void helpCallback(Object sender) {
		MainActivity.clicksound();
		// The help item is tied to this method through the string helpCallback in the same way.
		org.cocos2d.n.v scene = org.cocos2d.n.v.a(MenuHelpLayer.scene());

		c.g().b(scene);

	}

}
