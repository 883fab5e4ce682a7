package org.cocos2d.okey;

import java.util.Comparator;
import java.util.List;

/**
 *         Compares two boards.
 */
public final class BoardComparator implements Comparator {

	private final List<List<Card>> series;

	private final Card indicator;

	public final int compare(Object one, Object two) {
		return compareBoards((Board) one, (Board) two);
	}

	/**
	 * @param series
	 *            Series; not used by the comparison.
	 * @param indicator
	 *            The indicator; free pieces equal to the card one rank above it are counted.
	 */
	public BoardComparator(List<List<Card>> series, Card indicator) {
		this.series = series;
		this.indicator = indicator;
	}

	/**
	 * @return
	 *         -1 if b1 ranks first, +1 if b2 ranks first, 0 if equal. A board
	 *         ranks first with fewer free pieces, then with more pieces in
	 *         total, then with more okeys among its free pieces.
	 */
	public final int compareBoards(Board b1, Board b2) {
		int res;
		int freePLeft1 = b1.getFreePieces().size();
		int freePLeft2 = b2.getFreePieces().size();

		if (freePLeft1 < freePLeft2)
			return -1;
		else if (freePLeft1 > freePLeft2)
			return 1;

		// Same number of free pieces: compare the total piece count.

		if (b1.countPieces() > b2.countPieces()) {
			res = -1;
		} else if (b2.countPieces() > b1.countPieces()) {
			res = +1;

		} else {
			// Totals are equal too, so the board holding more of those cards among its free pieces
			// ranks first.
			int b1OkeyCount = countMatching(indicator, b1.getFreePieces());
			int b2OkeyCount = countMatching(indicator, b2.getFreePieces());

			if (b1OkeyCount > b2OkeyCount)
				res = -1;
			else if (b2OkeyCount > b1OkeyCount)
				res = +1;
			else {
				res = 0;
			}
		}

		return res;
	}

	/**
	 * Counts the pieces equal to the plain card one rank above indicator, with 13 wrapping to 1, so
	 * indicator RED,13 counts RED,1 pieces. Joker-flagged pieces never equal that plain card.
	 */
	private static int countMatching(Card indicator, List<Card> pieces) {
		int count = 0;
		int rank = indicator.getRank() + 1;
		if (rank > 13) {
			rank = 1;
		}
		Card okey = Card.of(indicator.getSuit(), rank);
		for (Card c : pieces) {
			if (c.equals(okey))
				count++;
		}
		return count;
	}
}
