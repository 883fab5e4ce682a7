/*
 * Orders cards by rank, then by suit. When rank and suit match, a joker sorts after a non-joker.
 */
package org.cocos2d.okey;

import java.util.Comparator;

public final class PieceComparator implements Comparator<Card> {

	@Override
	public int compare(Card p1, Card p2) {
		// A null on either side counts as equal, after a console message.
		if (p1 == null || p2 == null) {
			System.out.println("PieceComparator WTF. p1 : 1 p2 : "
					+ p2);
			return 0;
		}

		// Order by rank, then by suit; on a tie a joker sorts after
		if ((p1.getRank() < p2.getRank())
				|| (p1.getRank() == p2.getRank() && (p1.getSuit() < p2
						.getSuit()))) {
			return -1;
		} else if (p1.getRank() == p2.getRank()
				&& p1.getSuit() == p2.getSuit()) {
			if (p1.isJoker() && !p2.isJoker()) {
				return 1;
			} else if (p2.isJoker() && !p1.isJoker()) {
				return -1;
			} else {
				return 0;
			}
		} else {
			return 1;
		}
	}
}
