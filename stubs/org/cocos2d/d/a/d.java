// Stand-in for the 2D engine's table view: lays out its data source's cells on reload and scrolls its rows with a drag and reports the tapped cell to its delegate.
package org.cocos2d.d.a;

import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.i.CCNode;

public class d extends b {

	/** Data source. */
	public g t;

	/** Delegate, told of the touched cell. */
	public h u;

	private final ArrayList<f> freeCells = new ArrayList<f>();

	/** A touch that moved further than this is a scroll, not a tap. */
	private static final float DRAG_SLOP = 10;

	/** How far the rows are scrolled (zero or negative), and the touch being followed. */
	private float offset;
	private float lastTouch;
	private float dragged;

	protected d(org.cocos2d.o.g viewSize) {
		super(viewSize);
	}

	public static d a(g dataSource, org.cocos2d.o.g viewSize) {
		d table = new d(viewSize);
		table.t = dataSource;
		return table;
	}

	/** A cell given back by the last reload, or null. */
	public f e() {
		return freeCells.isEmpty() ? null : freeCells.remove(freeCells.size() - 1);
	}

	/**
	 * Reload: the shown cells become reusable, then the data source gives one cell per row. Cell i
	 * is placed at (i * cell width, 0) when horizontal, else at (0, i * cell height).
	 */
	public void c() {
		for (CCNode child : new ArrayList<CCNode>(getChildren())) {
			if (child instanceof f) {
				removeChild(child);
				freeCells.add((f) child);
			}
		}
		int count = t.numberOfCellsInTableView(this);
		org.cocos2d.o.g cellSize = t.cellSizeForTable(this);
		for (int i = 0; i < count; i++) {
			f cell = t.tableCellAtIndex(this, i);
			cell.idx = i;
			if (m == DIRECTION_HORIZONTAL) {
				cell.setPosition(org.cocos2d.o.e.a(i * cellSize.a, 0));
			} else {
				cell.setPosition(org.cocos2d.o.e.a(0, i * cellSize.b));
			}
			addChild(cell);
		}
	}

	/** Claims touches inside the view rectangle. */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		org.cocos2d.o.e touch = convertTouchToNodeSpace(event);
		lastTouch = along(touch);
		dragged = 0;
		return contains(touch);
	}

	/** A drag scrolls the rows, within the first and the last one. */
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		float now = along(convertTouchToNodeSpace(event));
		org.cocos2d.o.g cellSize = t.cellSizeForTable(this);
		float rows = t.numberOfCellsInTableView(this) * along(cellSize);
		offset = Math.max(Math.min(along(k) - rows, 0), Math.min(0, offset + now - lastTouch));
		dragged += Math.abs(now - lastTouch);
		lastTouch = now;
		return true;
	}

	private float along(org.cocos2d.o.e touch) {
		return m == DIRECTION_HORIZONTAL ? touch.a : touch.b;
	}

	private float along(org.cocos2d.o.g size) {
		return m == DIRECTION_HORIZONTAL ? size.a : size.b;
	}

	/** A touch lifted inside the view rectangle touches the cell of its row, if there is one. */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		org.cocos2d.o.e touch = convertTouchToNodeSpace(event);
		if (!contains(touch) || u == null || dragged > DRAG_SLOP) {
			return false;
		}
		org.cocos2d.o.g cellSize = t.cellSizeForTable(this);
		float shown = (along(touch) - offset) / along(cellSize);
		int row = (int) Math.floor(shown);
		for (CCNode child : getChildren()) {
			if (child instanceof f && ((f) child).idx == row) {
				u.tableCellTouched(this, (f) child);
				return true;
			}
		}
		return false;
	}

	private boolean contains(org.cocos2d.o.e touch) {
		return org.cocos2d.o.f.a(org.cocos2d.o.f.a(0, 0, k.a, k.b), touch);
	}
}
