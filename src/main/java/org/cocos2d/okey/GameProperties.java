package org.cocos2d.okey;

import java.io.Serializable;

/**
 * Serializable holder for one game's settings. initialScore has a setter but no getter and is only
 * seen through toString.
 */
public final class GameProperties implements Serializable {

	private int initialScore;

	private boolean pair;
	
	private boolean gosterge;
	
	private boolean colored;
	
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
