/*
 * Checks Scores for four seats starting at 20: subtracting from everyone but one seat or from one
 * seat's two opponents, ranking by score, and elimination.
 */
package org.cocos2d.rummy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ScoresTest {

	@Test
	public void subtractsFromOthersOrFromOpponentsOnly() {
		Scores scores = new Scores(20);
		scores.subtractFromOthers(1, 4);
		assertArrayEquals(new int[] { 16, 20, 16, 16 }, scores.getScores());
		// Seat 1 and seat 3 are partners.
		scores.subtractFromOpponents(1, 2);
		// Seats 0 and 2 lose 2 more, down to 14, while partner seat 3 keeps 16.
		assertArrayEquals(new int[] { 14, 20, 14, 16 }, scores.getScores());
	}

	@Test
	public void ranksHighestFirstAndEliminatesAtZero() {
		Scores scores = new Scores(20);
		scores.setScores(50, 80, 50, 20);
		// Seats 0 and 2 tie at 50 and come in seat order.
		assertArrayEquals(new int[] { 1, 0, 2, 3 }, scores.rankedPlayers());
		assertFalse(scores.isEliminated());
		scores.subtractFromOthers(0, 20);
		assertTrue(scores.isEliminated());
	}
}
