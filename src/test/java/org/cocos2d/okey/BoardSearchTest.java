/*
 * Checks BoardSearch on okey hands built with Card.of(suit, rank), using indicator red 5 so that
 * red 6 is the okey and can fill a gap. The helpers are static and package-visible because
 * DiscardChooserTest imports them; finishedSeries builds fresh lists on each call, so a test may
 * change its copy.
 */
package org.cocos2d.okey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class BoardSearchTest {

	static final int RED = 1, BLACK = 2, BLUE = 3, YELLOW = 4;
	/** Indicator red 5, so red 6 is the okey. */
	static final Card INDICATOR = Card.of(RED, 5);
	static final Card OKEY = Card.of(RED, 6);

	static List<Card> cards(int suit, int... ranks) {
		List<Card> list = new ArrayList<Card>();
		for (int rank : ranks) {
			list.add(Card.of(suit, rank));
		}
		return list;
	}

	/** Black 1-4, blue 9-11, yellow 2,3,okey,5 and the 7s: a finished hand of 14. */
	static List<List<Card>> finishedSeries() {
		// Yellow 2, 3, okey, 5: the okey fills the missing yellow 4.
		List<Card> withOkey = cards(YELLOW, 2, 3);
		withOkey.add(OKEY);
		withOkey.add(Card.of(YELLOW, 5));
		// The outer list is an ArrayList so that callers can replace a series with set.
		return new ArrayList<List<Card>>(Arrays.asList(cards(BLACK, 1, 2, 3, 4), cards(BLUE, 9, 10, 11),
				withOkey, Arrays.asList(Card.of(RED, 7), Card.of(BLACK, 7), Card.of(YELLOW, 7))));
	}

	static List<Card> flat(List<List<Card>> series) {
		List<Card> all = new ArrayList<Card>();
		for (List<Card> s : series) {
			all.addAll(s);
		}
		return all;
	}

	@Test
	public void findBestBoardUsesRunsSetsAndTheOkey() {
		Board board = new BoardSearch().findBestBoard(flat(finishedSeries()), INDICATOR);
		assertTrue(board.getFreePieces().toString(), board.getFreePieces().isEmpty());
		assertEquals(4, board.getSeries().size());
		assertEquals(14, board.countPieces());
	}

	@Test
	public void findBestBoardKeepsTheSeriesOfEachBranchAndForgetsTheLastHand() {
		// Red 1-5 with a 1 and a 5 in two other suits: the 1s, red 2-4 and the 5s leave none free.
		List<Card> hand = cards(RED, 1, 2, 3, 4, 5);
		hand.addAll(Arrays.asList(Card.of(BLACK, 1), Card.of(YELLOW, 1), Card.of(BLUE, 5), Card.of(YELLOW, 5)));
		BoardSearch search = new BoardSearch();
		Board board = search.findBestBoard(hand, INDICATOR);
		assertTrue(board.toString(), board.getFreePieces().isEmpty());
		assertEquals(9, board.countPieces());

		List<Card> loose = cards(BLACK, 2, 6, 10);
		// Black 2, 6 and 10 join nothing, so all three come back free in order, and none of the
		// previous hand's series carry over.
		assertEquals(loose, search.findBestBoard(loose, INDICATOR).getFreePieces());
	}

	@Test
	public void evaluateScoresEachKindOfFinish() {
		Card plain = Card.of(BLUE, 1);
		assertEquals(1, BoardSearch.evaluate(plain, finishedSeries(), INDICATOR));
		// With the same series, the piece passed as OKEY scores 2 where a plain piece scores 1.
		assertEquals(2, BoardSearch.evaluate(OKEY, finishedSeries(), INDICATOR));

		List<List<Card>> pairs = new ArrayList<List<Card>>();
		for (int rank = 1; rank <= 7; rank++) {
			pairs.add(cards(BLACK, rank, rank));
		}
		// Seven pairs of black tiles, 14 in all, score 3.
		assertEquals(3, BoardSearch.evaluate(plain, pairs, INDICATOR));

		List<List<Card>> gap = finishedSeries();
		gap.set(0, cards(BLACK, 1, 2, 4, 5));
		// Black 1, 2, 4, 5 is not a run, so the hand is not finished and scores 0.
		assertEquals(0, BoardSearch.evaluate(plain, gap, INDICATOR));
	}
}
