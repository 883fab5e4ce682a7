/*
 * Checks HandSolver on 20-slot racks in which null marks an empty slot. As these tests show,
 * evaluateHand gives 1000 for a hand that does not finish, 1001 for one finished in groups and
 * 1002 for seven pairs. Yellow 7 is the wild, and red 13 is the thrown tile unless a test names
 * another.
 */
package org.cocos2d.rummy;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class HandSolverTest {

	private static final Piece WILD = Piece.yellowCard(7);
	private static final Piece DISCARDED = Piece.redCard(13);

	/** Twenty rack slots from the given pieces, null for an empty slot. */
	private static List<Piece> rack(Piece... pieces) {
		List<Piece> slots = new ArrayList<Piece>(Arrays.asList(pieces));
		while (slots.size() < 20) {
			slots.add(null);
		}
		return slots;
	}

	private static Piece[] pairs(Piece... pieces) {
		List<Piece> doubled = new ArrayList<Piece>();
		for (Piece p : pieces) {
			doubled.add(p);
			// The twin is a new Piece of the same rank and suit, a second copy of the tile.
			doubled.add(new Piece(p.getRank(), p.getSuit()));
		}
		return doubled.toArray(new Piece[0]);
	}

	@Test
	public void evaluateHandTellsMeldsFromABrokenHand() {
		List<Piece> slots = rack(Piece.redCard(1), Piece.redCard(2), Piece.redCard(3), null, Piece.blueCard(5),
				Piece.blueCard(6), Piece.blueCard(7), Piece.blueCard(8), null, null, Piece.yellowCard(9), WILD,
				Piece.yellowCard(11), Piece.yellowCard(12), null, Piece.blackCard(4), Piece.redCard(4),
				Piece.yellowCard(4));
		// The filled stretches between nulls are red 1 to 3, blue 5 to 8, yellow 9, wild, 11, 12
		// with the wild as yellow 10, and the 4s in three colours: 14 tiles.
		assertEquals(1001, HandSolver.evaluateHand(slots, DISCARDED, WILD));

		slots.set(6, Piece.blueCard(10));
		// Blue 5, 6, 10, 8 is no run, so the hand breaks.
		assertEquals(1000, HandSolver.evaluateHand(slots, DISCARDED, WILD));
	}

	@Test
	public void evaluateHandFindsSevenPairsAWildPairingOneTileOnly() {
		List<Piece> slots = rack(pairs(Piece.redCard(1), Piece.redCard(5), Piece.blueCard(5), Piece.blueCard(9),
				Piece.blackCard(2), Piece.yellowCard(12), Piece.blackCard(13)));
		assertEquals(1002, HandSolver.evaluateHand(slots, DISCARDED, WILD));

		slots.set(13, WILD);
		// The wild replaces the second black 13 and pairs with the first.
		assertEquals(1002, HandSolver.evaluateHand(slots, DISCARDED, WILD));

		// One wild and three lone tiles are not seven pairs.
		slots.set(11, Piece.redCard(8));
		slots.set(12, Piece.redCard(10));
		// Slots 0 to 9 stay five pairs, while yellow 12, red 8 and red 10 stand alone and the wild
		// can pair only one of them.
		assertEquals(1000, HandSolver.evaluateHand(slots, DISCARDED, WILD));
	}

	@Test
	public void evaluateHandDropsOnlyTheDiscardedCopy() {
		// The caller empties the thrown tile's slot; its twin stays and pairs with the wild.
		List<Piece> slots = rack(pairs(Piece.redCard(1), Piece.redCard(5), Piece.blueCard(5), Piece.blueCard(9),
				Piece.blackCard(2), Piece.yellowCard(12)));
		slots.set(12, Piece.blackCard(13));
		slots.set(13, WILD);
		// Naming black 13 as thrown does not remove the equal tile still in the rack.
		assertEquals(1002, HandSolver.evaluateHand(slots, Piece.blackCard(13), WILD));
	}

	@Test
	public void solveKeepsTheGroupsTakenBeforeEachBranch() {
		// Red 1-5 with a 1 and a 5 in two other colours: the 1s, red 2-4 and the 5s leave none free.
		List<Piece> tiles = new ArrayList<Piece>(Arrays.asList(Piece.redCard(1), Piece.redCard(2), Piece.redCard(3),
				Piece.redCard(4), Piece.redCard(5), Piece.blueCard(1), Piece.yellowCard(1), Piece.blackCard(5),
				Piece.yellowCard(5)));
		Hand hand = new HandSolver(tiles).solve(WILD.getRank(), WILD.getSuit(), null);
		assertEquals(hand.toString(), 0, hand.getFree().size());
		// Three groups of three: the 1s, red 2 to 4 and the 5s.
		assertEquals(3, hand.getGroups().size());
	}
}
