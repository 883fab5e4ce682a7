/*
 * Checks DiscardChooser for seat 1 of a hand-built GameData in which the other seats and all piles
 * are empty and the okey follows indicator red 5. A finishing hand is signalled by
 * GameFinishedException, which carries the winner, the thrown piece and the final series. finish
 * turns that exception into a return value and fails if a card is returned instead.
 */
package org.cocos2d.okey;

import static org.cocos2d.okey.BoardSearchTest.BLACK;
import static org.cocos2d.okey.BoardSearchTest.BLUE;
import static org.cocos2d.okey.BoardSearchTest.INDICATOR;
import static org.cocos2d.okey.BoardSearchTest.RED;
import static org.cocos2d.okey.BoardSearchTest.YELLOW;
import static org.cocos2d.okey.BoardSearchTest.cards;
import static org.cocos2d.okey.BoardSearchTest.finishedSeries;
import static org.cocos2d.okey.BoardSearchTest.flat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DiscardChooserTest {

	private static GameData game(List<Card> hand) {
		GameData data = new GameData();
		List<List<Card>> hands = new ArrayList<List<Card>>();
		List<List<Card>> discards = new ArrayList<List<Card>>();
		for (int seat = 0; seat < 4; seat++) {
			// The given hand goes in by reference, so a test can check its size after a call.
			hands.add(seat == 1 ? hand : new ArrayList<Card>());
			discards.add(new ArrayList<Card>());
		}
		data.setPlayerSeries(hands);
		data.setDiscards(discards);
		data.setIndicator(INDICATOR);
		data.setJoker(BoardSearch.nextRankCard(INDICATOR));
		data.setTurn(1);
		return data;
	}

	private static GameFinishedException finish(List<Card> hand) {
		try {
			Card discard = new DiscardChooser().chooseDiscard(game(hand), 1);
			fail("no finish, discards " + discard);
		} catch (GameFinishedException e) {
			assertEquals(1, e.getWinner());
			return e;
		}
		return null;
	}

	@Test
	public void takesADiscardOnlyWhenItImprovesTheBoard() {
		List<Card> hand = cards(BLACK, 1, 2, 9, 12);
		hand.addAll(cards(BLUE, 1, 4, 8, 12));
		hand.addAll(cards(YELLOW, 2, 5, 9, 11, 13));
		hand.add(Card.of(RED, 10));
		GameData data = game(hand);
		// Black 3 extends black 1, 2 into a run; red 3 has nothing to join, since the hand's only
		// red tile is 10.
		assertTrue(new DiscardChooser().takesDiscard(data, Card.of(BLACK, 3), 1));
		assertFalse(new DiscardChooser().takesDiscard(data, Card.of(RED, 3), 1));
		assertEquals(14, hand.size());
	}

	@Test
	public void finishesWithTheOneFreeTile() {
		List<Card> hand = flat(finishedSeries());
		hand.add(Card.of(RED, 13));
		GameFinishedException e = finish(hand);
		// 14 tiles form four series and red 13 is free, so red 13 is the one thrown.
		assertEquals(Card.of(RED, 13), e.getPiece());
		assertEquals(14, flat(e.getSeries()).size());
	}

	@Test
	public void finishingHandWithoutAFreeTileKeepsFourteen() {
		List<Card> hand = cards(BLACK, 2, 3, 4, 5);
		hand.addAll(cards(BLUE, 2, 3, 4, 5));
		hand.addAll(cards(YELLOW, 8, 9, 10, 11));
		hand.addAll(cards(RED, 9, 10, 11));
		GameFinishedException e = finish(hand);
		assertEquals(14, flat(e.getSeries()).size());
		// All 15 tiles lie in series, so one must still go while the 14 left stay in series; for
		// example, dropping black 2 leaves black 3 to 5.
		assertFalse(flat(e.getSeries()).contains(e.getPiece()));
	}
}
