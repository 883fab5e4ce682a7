/*
 * A plain, serializable settings record for one game: a starting score and three rule switches,
 * each with its own getter and setter.
 */
package org.cocos2d.okey;

import java.io.Serializable;

/**
 * Serializable holder for one game's settings.
 */
public final class GameProperties implements Serializable {

	/**
	 * Starts at 0 and the switches start false until a setter is called.
	 */
	private int initialScore;

	private boolean pair;
	
	private boolean gosterge;
	
	private boolean colored;
	
	public final int getInitialScore() {
		return initialScore;
	}

	public final void setInitialScore(int initialScore) {
		this.initialScore = initialScore;
	}

	public final boolean isPair() {
		return pair;
	}

	public final void setPair(boolean pair) {
		this.pair = pair;
	}

	public final boolean isGosterge() {
		return gosterge;
	}

	public final void setGosterge(boolean gosterge) {
		this.gosterge = gosterge;
	}

	public final boolean isColored() {
		return colored;
	}

	public final void setColored(boolean colored) {
		this.colored = colored;
	}

	@Override
	public String toString() {
		return "GameProperties [initialScore=" + initialScore + ", pair="
				+ pair + ", gosterge=" + gosterge + ", colored=" + colored
				+ "]";
	}
}
