/*
 * Stores the pixel x,y of a slot's top-left corner, printed as "[ x, y ]".
 */
package org.cocos2d.ui;

public final class Position {

	public Position(int i, int j) {
		posX = i;
		posY = j;
	}

	@Override
	public String toString() {
		return (new StringBuilder()).append("[ ").append(posX).append(", ")
				.append(posY).append(" ]").toString();
	}

	int posX;
	int posY;
}
