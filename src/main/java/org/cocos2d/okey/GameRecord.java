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

	private int winner;

	/**
	 * Whether the round was played at a Bluetooth table.
	 */
	private boolean multiplayer;

	public final int getWinner() {
		return winner;
	}

	public final void setWinner(int winner) {
		this.winner = winner;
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

	public final boolean isMultiplayer() {
		return multiplayer;
	}

	/**
	 * Flags the round as played at a Bluetooth table.
	 */
	public final void markMultiplayer() {
		// There is no way back to false, so once marked, a record stays marked.
		this.multiplayer = true;
	}
}
