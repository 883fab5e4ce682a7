// Stand-in for the 2D engine's node base (position, anchor, scale, content size, children, actions); renders nothing.
package org.cocos2d.i;

import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.actions.e.CCAction;
import org.cocos2d.o.e;
import org.cocos2d.o.g;

public class CCNode {

	private final ArrayList<CCNode> children = new ArrayList<CCNode>();
	private CCNode parent;
	private int zOrder;
	private int tag;

	private e position = e.a(0, 0);
	private e anchorPoint = e.a(0, 0);
	private float scale = 1.0f;
	private g contentSize = g.a();

	/**
	 * Layers and scenes place their own origin at their position, whatever their anchor point.
	 */
	protected boolean relativeAnchorPoint = true;

	private boolean running;

	/**
	 * Calls no overridable method: subclasses may override the position methods with state that
	 * is not set yet.
	 */
	protected CCNode() {
	}

	public void setPosition(e p) {
		position = e.a(p.a, p.b);
	}

	public e getPosition() {
		return position;
	}

	public void setAnchorPoint(e p) {
		anchorPoint = e.a(p.a, p.b);
	}

	public e getAnchorPoint() {
		return anchorPoint;
	}

	public void setScale(float s) {
		scale = s;
	}

	public float getScale() {
		return scale;
	}

	public g getContentSize() {
		return contentSize;
	}

	public void setContentSize(g size) {
		contentSize = g.a(size.a, size.b);
	}

	public void addChild(CCNode child) {
		addChild(child, child.zOrder, child.tag);
	}

	public void addChild(CCNode child, int z) {
		addChild(child, z, child.tag);
	}

	/**
	 * Children are kept in ascending z order, later ones after earlier ones of the same z.
	 */
	public void addChild(CCNode child, int z, int tag) {
		if (child.parent != null) {
			throw new IllegalStateException("child already added");
		}
		child.zOrder = z;
		child.tag = tag;
		child.parent = this;
		int index = 0;
		while (index < children.size() && children.get(index).zOrder <= z) {
			index++;
		}
		children.add(index, child);
		if (running) {
			child.onEnter();
		}
	}

	public void removeChild(CCNode child) {
		if (children.remove(child)) {
			if (running) {
				child.onExit();
			}
			child.parent = null;
		}
	}

	public void removeAllChildren() {
		for (CCNode child : new ArrayList<CCNode>(children)) {
			removeChild(child);
		}
	}

	public ArrayList<CCNode> getChildren() {
		return children;
	}

	public CCNode getParent() {
		return parent;
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * Called when the node's scene starts running, before its children.
	 */
	public void onEnter() {
		running = true;
		for (CCNode child : new ArrayList<CCNode>(children)) {
			child.onEnter();
		}
	}

	public void onExit() {
		for (CCNode child : new ArrayList<CCNode>(children)) {
			child.onExit();
		}
		running = false;
	}

	public void runAction(CCAction action) {
		c.g().runAction(action, this);
	}

	/**
	 * The touch location (already in GL coordinates, y up) in this node's own space. Works on the
	 * stored positions of the node and its ancestors, not on the overridable getPosition().
	 */
	public e convertTouchToNodeSpace(MotionEvent event) {
		int index = event.getActionIndex();
		float x = event.getX(index);
		float y = event.getY(index);
		ArrayList<CCNode> chain = new ArrayList<CCNode>();
		for (CCNode node = this; node != null; node = node.parent) {
			chain.add(0, node);
		}
		for (CCNode node : chain) {
			x = (x - node.position.a) / node.scale;
			y = (y - node.position.b) / node.scale;
			if (node.relativeAnchorPoint) {
				x += node.anchorPoint.a * node.contentSize.a;
				y += node.anchorPoint.b * node.contentSize.b;
			}
		}
		return e.a(x, y);
	}
}
