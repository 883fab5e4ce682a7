package org.cocos2d.okey;

import java.io.Serializable;
import java.util.List;

/**
 *         The game record.
 */
public final class GameRecord implements Serializable {

	/**
	 * The recorded series.
	 */
	private List<List<List<Card>>> history;

	private List<Player> players;

	private Card lastPiece;

	private int roundNumber;

	/**
	 * Whether the game has finished.
	 */
	private boolean finished;

	public final int getRoundNumber() {
		return roundNumber;
	}

	public final void setRoundNumber(int roundNumber) {
		this.roundNumber = roundNumber;
	}

	/**
	 * Each entry is one list of series, and each series is a list of cards.
	 */
	public final List<List<List<Card>>> getHistory() {
		return history;
	}

	public final void setHistory(List<List<List<Card>>> history) {
		this.history = history;
	}

	public final Card getLastPiece() {
		return lastPiece;
	}

	public final void setLastPiece(Card lastPiece) {
		this.lastPiece = lastPiece;
	}

	public final void setPlayers(List<Player> players) {
		this.players = players;
	}

	public final List<Player> getPlayers() {
		return players;
	}

	public final boolean isFinished() {
		return finished;
	}

	/**
	 * Flags the game as finished.
	 */
	public final void finish() {
		// There is no way back to false, so once finished, a record stays finished.
		this.finished = true;
	}
}
