/*
 * Plays single turns for seat 1 of a dealt Game after giving it a fixed hand through receiveCard
 * and setInitialHand. Seat 1 draws from pile 0, where a test may push a tile, and discards onto
 * pile 1. A winning turn throws GameOverException.
 */
package org.cocos2d.rummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Test;

public class PlayerTest {

	private Game game;
	private int suitA, suitB;

	/** Seat 1 of a dealt game holding the given ranks in two suits that the okey is not in. */
	private Player seatOne(int[] ranksA, int[] ranksB) {
		game = new Game();
		game.deal();
		int wildSuit = game.nextIndicator().getSuit();
		suitA = wildSuit == 1 ? 2 : 1;
		// Picks two suits apart from the okey's: wild suit 1 gives 2 and 4, 2 gives 1 and 3, and 3
		// or 4 gives 1 and 2.
		suitB = wildSuit <= suitA + 1 ? suitA + 2 : suitA + 1;
		Player player = new Player(game, 1);
		for (int rank : ranksA) {
			player.receiveCard(new Piece(rank, suitA));
		}
		for (int rank : ranksB) {
			player.receiveCard(new Piece(rank, suitB));
		}
		player.setInitialHand(game.nextIndicator());
		return player;
	}

	@Test
	public void aTurnThatDoesNotFinishGoesOn() {
		Player player = seatOne(new int[] { 2, 3, 5, 6, 8, 9, 11, 12 }, new int[] { 2, 3, 5, 6, 8, 9 });
		game.pushToPile(0, new Piece(12, suitB));
		player.playTurn();
		assertEquals(14, player.getCards().size());
		assertEquals(14, player.getHand().cardCount());
		assertFalse(game.peekPile(1) == null);
	}

	@Test
	public void aTurnThatCompletesTheHandWins() {
		Player player = seatOne(new int[] { 2, 3, 4, 5, 6, 7, 8, 12 }, new int[] { 2, 3, 4, 5, 8, 9 });
		// suitB 10 joins suitB 8, 9 into a run, leaving suitA 12 as the one tile to throw.
		game.pushToPile(0, new Piece(10, suitB));
		try {
			player.playTurn();
			fail("no game over");
		} catch (GameOverException e) {
			assertEquals(1, e.getPlayer());
			assertFalse(e.isDoubleFinish());
			assertEquals(new Piece(12, suitA), game.peekPile(1));
		}
	}

	@Test
	public void fiveGroupsWithNoFreePieceStillDropOne() {
		// 15 tiles lie in five runs of three, so one must go even though none is free.
		Player player = seatOne(new int[] { 2, 3, 4, 6, 7, 8, 10, 11, 12 }, new int[] { 2, 3, 4, 6, 7, 8 });
		assertEquals(5, player.getHand().getGroups().size());
		player.playTurn();
		assertEquals(14, player.getCards().size());
		assertEquals(14, player.getHand().cardCount());
		assertFalse(game.peekPile(1) == null);
	}
}
