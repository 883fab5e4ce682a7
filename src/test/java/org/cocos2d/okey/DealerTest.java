/*
 * Checks Dealer on four seats: the deal, and the draw and discard rules that depend on the turn,
 * the hand size and the tops of the stock and piles. A seat discards onto the pile with its own
 * index, and the next seat draws from that pile.
 */
package org.cocos2d.okey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class DealerTest {

	@Test
	public void dealGivesTheStarterFifteenAndTheOkeyFollowsTheIndicator() {
		GameData data = Dealer.deal(2);
		List<Card> all = new ArrayList<Card>(data.getStock());
		for (int seat = 0; seat < 4; seat++) {
			assertEquals(seat == 2 ? 15 : 14, data.getPlayerSeries().get(seat).size());
			all.addAll(data.getPlayerSeries().get(seat));
		}
		// 15 + 3 × 14 + 48 = 105 tiles, the 106 of a set less the indicator.
		assertEquals(48, data.getStock().size());
		assertEquals(2, data.getTurn());
		Card indicator = data.getIndicator();
		assertEquals(BoardSearch.nextRankCard(indicator), data.getJoker());
		// 106 tiles less the indicator: one plain copy of it is left, and the two false jokers.
		assertEquals(1, Collections.frequency(all, indicator));
		assertEquals(2, Collections.frequency(all, Card.ofJoker(1, 1)));
	}

	@Test
	public void drawAndDiscardAreRefusedOutOfTurnOrWithTheWrongCount() {
		GameData data = Dealer.deal(0);
		List<Card> seat1 = data.getPlayerSeries().get(1);
		// Seat 0 is on turn but holds 15, so it must discard first; seat 1 is not on turn.
		assertFalse(Dealer.drawFromStock(data, 0, data.getStock().get(0)));
		assertFalse(Dealer.discardCard(data, 1, seat1.get(0)));
		assertEquals(48, data.getStock().size());

		Card thrown = data.getPlayerSeries().get(0).get(0);
		assertTrue(Dealer.discardCard(data, 0, thrown));
		assertEquals(1, data.getTurn());
		// Seat 1 is now on turn but holds 14, so it must draw before discarding; seat 2, not on
		// turn, may not draw.
		assertFalse(Dealer.discardCard(data, 1, seat1.get(0)));
		assertFalse(Dealer.drawFromDiscard(data, 2, thrown));
		assertTrue(Dealer.drawFromDiscard(data, 1, thrown));
		assertEquals(15, seat1.size());
		assertTrue(data.getDiscards().get(0).isEmpty());
	}

	@Test
	public void aDrawNamingAnotherCardTakesNothingFromTheStockOrThePile() {
		GameData data = Dealer.deal(0);
		// Down to 14 so seat 0 may draw; pile 3 is the one it draws from.
		data.getPlayerSeries().get(0).remove(0);
		List<Card> stock = new ArrayList<Card>(Arrays.asList(Card.of(1, 1), Card.of(2, 2)));
		data.setStock(stock);
		data.getDiscards().get(3).add(Card.of(3, 3));
		// Seat 0, on turn with 14, names a card that is on neither top.
		assertFalse(Dealer.drawFromStock(data, 0, Card.of(2, 2)));
		// Card.of(1, 1) tops the stock but not pile 3, so this draw is refused as well, and
		// neither list changes.
		assertFalse(Dealer.drawFromDiscard(data, 0, Card.of(1, 1)));
		assertEquals(Arrays.asList(Card.of(1, 1), Card.of(2, 2)), stock);
		assertEquals(Arrays.asList(Card.of(3, 3)), data.getDiscards().get(3));
		assertEquals(14, data.getPlayerSeries().get(0).size());
	}
}
