/*
 * A touch handler that also keeps a list of integer indices with no duplicates, plus a flag for
 * whether it swallows touches.
 */
package org.cocos2d.touch;

import java.util.ArrayList;

import org.cocos2d.input.TouchListener;

public final class PieceIndexSet extends TouchHandler {

	boolean swallowsTouches;
	private ArrayList<Integer> indices;

	public PieceIndexSet(TouchListener touchListener, int priority, boolean swallowsTouches) {
		super(touchListener, priority);
		this.swallowsTouches = swallowsTouches;
		indices = new ArrayList<Integer>();
	}

	final void addIndex(int idx) {
		// contains autoboxes idx, so the check is by value and each index is kept once.
		if (!indices.contains(idx)) {
			indices.add(Integer.valueOf(idx));
		}
	}

	final void removeIndex(int val) {
		// The position is looked up first because remove on a plain int would treat the value as a
		// position.
		int idx = indices.indexOf(val);
		indices.remove(idx);
	}

	final boolean containsIndex(int idx) {
		return indices.contains(idx);
	}
}
