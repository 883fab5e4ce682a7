package org.cocos2d.okey;

import java.util.LinkedList;
import java.util.List;

/**
 *         A set of series and the free pieces left over.
 */
public final class Board {

	private List<Card> freePieces = new LinkedList<Card>();

	private List<List<Card>> series = new LinkedList<List<Card>>();

	private Card indicator;

	public Board(Card indicator) {
		this.indicator = indicator;
	}

	/**
	 * @return
	 * 		Counts the number of pieces that are in the series + pieces that are left out.
	 */
	public final int countPieces() {
		int count = freePieces.size();
		for (List<Card> s : series)
			count += s.size();

		return count;
	}

	public final List<List<Card>> getSeries() {
		return series;
	}

	public final void setSeries(List<List<Card>> series) {
		this.series = series;
	}

	public final List<Card> getFreePieces() {
		return freePieces;
	}

	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("BOARD { ");
		sb.append("SERIES : ").append(series);
		sb.append(" FREE : ").append(freePieces);
		sb.append(" } ");
		return sb.toString();
	}

	/**
	 * Adds every pool card to the free pieces, then removes one equal free piece per card held in
	 * a series. Card.equals lets any joker-flagged card remove any other joker-flagged card.
	 */
	public final void restoreFree(List<Card> pool) {
		for (Card c : pool) {
			freePieces.add(c);
		}
		for (List<Card> list : series) {
			for (Card c : list) {
				freePieces.remove(c);
			}
		}
	}
}
