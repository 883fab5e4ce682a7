/*
 * Carries one player's move: the series, a piece, the player index and a piece count. Only series
 * can be read back; the other three fields are only set.
 */
package org.cocos2d.okey;

import java.io.Serializable;
import java.util.List;

/**
 *         Move of one player.
 */
public final class Move implements Serializable {

	private List<List<Card>> series;

	private Card piece;

	private int playerIndex;
	private int pieceCount;

	public final void setPlayerIndex(int playerIndex) {
		this.playerIndex = playerIndex;
	}

	public final void setPiece(Card piece) {
		this.piece = piece;
	}

	public final List<List<Card>> getSeries() {
		return series;
	}

	public final void setSeries(List<List<Card>> series) {
		this.series = series;
	}

	public final void setPieceCount(int pieceCount) {
		this.pieceCount = pieceCount;
	}

}
