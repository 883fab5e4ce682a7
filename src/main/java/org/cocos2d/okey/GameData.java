/*
 * Holds one game's state: the stock, the per-player discard piles and hands, whose turn it is, the
 * indicator and the okey after it. Setters store the given lists directly, so each getter returns
 * that same object, and changes made through either side show on both.
 */
package org.cocos2d.okey;

import java.io.Serializable;
import java.util.List;

/**
 *         The state of a game.
 */
public final class GameData implements Serializable {

	private List<Card> stock;
	private List<List<Card>> discards;
	private List<List<Card>> playerSeries;
	/**
	 * Index into playerSeries of the player whose move it is.
	 */
	private int turn;
	/**
	 * The card drawn at the start; the joker follows it.
	 */
	private Card indicator;
	/**
	 * Actual joker. always follows indicator card.
	 */
	private Card joker;

	public final List<Card> getStock() {
		return stock;
	}

	public final void setStock(List<Card> stock) {
		this.stock = stock;
	}

	public final int getTurn() {
		return turn;
	}

	public final void setTurn(int turn) {
		this.turn = turn;
	}

	public final List<List<Card>> getPlayerSeries() {
		return playerSeries;
	}

	public final void setPlayerSeries(List<List<Card>> playerSeries) {
		this.playerSeries = playerSeries;
	}

	public final List<List<Card>> getDiscards() {
		return discards;
	}

	public final void setDiscards(List<List<Card>> discards) {
		this.discards = discards;
	}

	public final Card getIndicator() {
		return indicator;
	}

	public final void setIndicator(Card indicator) {
		this.indicator = indicator;
	}

	public final Card getJoker() {
		return joker;
	}

	public final void setJoker(Card joker) {
		this.joker = joker;
	}

	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("GameData:");
		sb.append("TURN " + turn);
		sb.append("\n");
		// Prints only the hand sizes of players 0 to 3, so playerSeries needs at least four lists,
		// or get throws IndexOutOfBoundsException.
		for (int i = 0; i < 4; i++) {
			sb.append("Player " + i + " " + playerSeries.get(i).size());
			sb.append("\n");
		}
		return sb.toString();
	}

}
