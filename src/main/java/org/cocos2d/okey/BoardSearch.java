package org.cocos2d.okey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 *         Searches for the board that leaves the fewest free pieces.
 */
public final class BoardSearch {

	/**
	 * The pieces the search started from.
	 */
	private List<Card> hand;
	private Board board;
	private List<Board> finishedBoards = new LinkedList<Board>();

	/**
	 * @param freePieces
	 *            The pieces from which the search will be built.
	 * @param indicator
	 *            The indicator; the card one rank above it is the okey.
	 * @return the board with the fewest free pieces, or null if none was
	 *         found.
	 */
	public final Board findBestBoard(List<Card> freePieces, Card indicator) {
		Board result = null;

		hand = freePieces;
		finishedBoards.clear();
		// The board field persists across calls and through the recursion. searchBoards replaces
		// it after recording each finished board.
		if (board == null) {
			board = new Board(indicator);
		}
		searchBoards(freePieces, indicator, null);
		// BoardComparator puts the fewest free pieces first, so index 0 is the best board.
		Collections.sort(finishedBoards, new BoardComparator(null, indicator));

		if (!finishedBoards.isEmpty())
			result = finishedBoards.get(0);

		return result;
	}

	private void searchBoards(List<Card> pieces, Card indicator, List<List<Card>> seriesOfBoard) {

		// okey is a plain card one rank above indicator. Plain cards equal to it act as wildcards
		// below.
		Card okey = nextRankCard(indicator);
		List<List<Card>> candidates;
		List<List<Card>> allRuns = new LinkedList<List<Card>>();

		int[] serieColors = new int[]{ 2, 1, 4, 3 }; // Black, Red, Yellow, Blue.

		for (int color : serieColors) {

			// Every suit's list also receives each card equal to okey, so the wildcards take
			// part in every suit.
			List<Card> cards = filterBySuit(pieces, color, okey);

			normalizeHand(cards, okey);

			List<List<Card>> runs = findRuns(cards, okey);

			allRuns.addAll(runs);
		}

		List<List<Card>> series = findSeries(indicator, pieces);

		if (series.isEmpty() && allRuns.isEmpty()) {
			candidates = Collections.EMPTY_LIST;
		} else {
			candidates = new ArrayList<List<Card>>();
			candidates.addAll(allRuns);
			candidates.addAll(series);
		}

		// no more possible series.
		if (candidates.isEmpty()) {
			// Terminating a search.
			board.restoreFree(hand);
			// This is a leaf: the board is recorded and a new one holding the same series goes on
			// for later branches.
			finishedBoards.add(board);
			List<List<Card>> path = new LinkedList<List<Card>>(board.getSeries());
			board = new Board(indicator);
			board.setSeries(path);
		} else {
			for (List<Card> insidePieces : candidates) {

				board.getSeries().add(insidePieces);

				// The series or run is taken out from freePieces.
				// We search for all candidate series/runs on the freePieces.
				List<Card> remainingFreePieces = subtractCards(pieces, insidePieces);
				searchBoards(remainingFreePieces, indicator, seriesOfBoard);
				board.getSeries().remove(board.getSeries().size() - 1);
			}
		}
	}

	/**
	 * @param indicator
	 *            The indicator; the card one rank above it is the okey.
	 * @param pieces
	 *            Cards that forms the series.
	 * @return a different list of series. Each serie is a list of cards. Each
	 *         card in that list has DISTINCT color. And their rank is same.
	 */
	private static List<List<Card>> findSeries(Card indicator, List<Card> pieces) {
		// Works on a copy so the wildcards can be taken out without changing pieces. The Card
		// objects themselves are shared.
		List<Card> copy = copyCards(pieces);
		Card okey = nextRankCard(indicator);
		int okeyCount = removeCopies(okey, copy);
		boolean hasOkey = okeyCount > 0;

		// Collections.sort is stable, so cards of one rank keep their original order.
		Collections.sort(copy, new RankComparator());

		LinkedList<List<Card>> series = new LinkedList<List<Card>>();

		// Searching for series of same cards with different colors.
		List<Card> serie = new LinkedList<Card>();

		int previousRank = -1;

		for (Card card : copy) {
			if (card.getRank() != previousRank) {
				previousRank = card.getRank();
				if (serie.size() > 1) {
					series.add(copyCards(serie));
				}
				serie.clear();
				serie.add(card);

			} else {

				// A repeated suit and rank is skipped, so a group holds at most one card per suit,
				// four at most.
				if (!serie.contains(card)) {
					serie.add(card);
				}
			}
		}

		if (serie.size() > 1) {
			series.add(copyCards(serie));
		}

		// Walks backwards so that removing by index does not shift entries still to visit.
		// Example: RED,5 and BLUE,5 gain the wildcard when one was held; otherwise the pair is
		// dropped.
		for (int i = series.size() - 1; i >= 0; i--) {
			List<Card> group = series.get(i);
			if (group.size() == 2) {
				if (hasOkey) {
					group.add(okey);
				} else {
					series.remove(i);
				}
			}
		}
		return series;
	}

	/**
	 * Sorts the pieces by rank, appends an ace of the first piece's suit when
	 * exactly one is held and the okey is not an ace, then moves duplicates
	 * towards the end of the list.
	 * @param pieces
	 * 		The list of pieces.
	 * @param okey
	 * 		The okey card.
	 */
	private static void normalizeHand(List<Card> pieces, Card okey) {

		Collections.sort(pieces, new RankComparator());

		if (pieces.size() > 2) {
			Card first = pieces.get(0);
			// With exactly one ace of the first card's suit, a second ace is appended so a run can
			// end 12, 13, 1.
			int counter = countEquals(pieces, Card.of(first.getSuit(), 1));
			if (counter == 1) {
				if (okey.getRank() != 1)
					pieces.add(Card.of(first.getSuit(), 1));
			}
		}

		int size = pieces.size();
		// Each duplicate is moved to the end so runs read through the first copies. Ranks
		// 1,2,2,3,13 of one suit become 1,2,3,13,1,2. The bound uses the size fixed above.
		for (int i = 0; i < size - 1; i++) {
			Card card = pieces.get(i);
			Card next = pieces.get(i + 1);

			if (card.equals(next)) {
				for (int j = i; j < size - 1; j++) {
					pieces.set(j, pieces.get(j + 1));
				}
				pieces.set(size - 1, next);
			}
		}

	}

	private static List<List<Card>> findRuns(List<Card> pieces, Card okey) {

		// Removes the wildcards from the caller's list. With one wildcard, ranks 4, 5, 7 yield the
		// run 4, 5, wildcard, 7.
		int okeyCount = removeCopies(okey, pieces);

		List<List<Card>> runs = new LinkedList<List<Card>>();

		int size = pieces.size();

		List<Card> run = new LinkedList<Card>();
		for (int i = 0; i < size; i++) {
			Card card = pieces.get(i);

			if (run.isEmpty()) {
				run.add(card);
			} else {

				Card last = run.get(run.size() - 1);
				if (last.equals(card)) {

				} else if (last.getRank() + 1 == card.getRank() || (last.getRank() == 13 && card.getRank() == 1)) {
					// After 13 then 1 the run stops here; this card is neither added nor starts a
					// new run.
					if (run.size() >= 2 && run.get(run.size() - 2).getRank() == 13) {
					} else {
						run.add(card);
					}
				} else if (((last.getRank() + 2) == card.getRank() || (last.getRank() == 12 && card.getRank() == 1)) && okeyCount > 0) {
					// An okey fills the one-rank gap.
					run.add(okey.copy());
					run.add(card);
					okeyCount--;
				} else {
					// terminate the series.
					if (run.size() >= 3) {
						runs.add(copyCards(run));
					}
					run.clear();
					run.add(card);
				}
			}
		}

		if (run.size() >= 3) {
			runs.add(copyCards(run));
			run.clear();
		}

		splitLongRuns(runs, pieces);

		return runs;
	}

	private static void splitLongRuns(List<List<Card>> runs, List<Card> allPieces) {
		// For runs of five or more: where a middle card is held twice,
		// add the two runs split at that card, each holding a copy of it.

		List<List<Card>> splits = new LinkedList<List<Card>>();
		for (List<Card> cards : runs) {
			if (cards.size() >= 5) {

				// i runs from 2 to the run length minus 3, leaving at least two
				// cards on each side, so both parts get three or more.
				int length = cards.size();
				for (int i = 2; i <= length - 3; i++) {
					Card card = cards.get(i);

					int count = countEquals(allPieces, card);
					if (count == 2) {
						// sublistCopy includes its end index. A run 3,4,5,6,7 with 5 held twice
						// also gives 3,4,5 and 5,6,7. Wildcards were removed from allPieces, so a
						// filler never splits a run.
						List<Card> lowerRun = sublistCopy(cards, 0, i);

						List<Card> upperRun = sublistCopy(cards, i + 1, cards.size() - 1);
						upperRun.add(0, card.copy());

						splits.add(lowerRun);
						splits.add(upperRun);
					}
				}
			}
		}
		// Added after the loop, because adding to runs while iterating it would throw
		// ConcurrentModificationException.
		runs.addAll(splits);
	}

	// Common utility methods.

	/**
	 * @param list
	 *            Source card list.
	 * @return Copies the list to a linked list.
	 */
	private static List<Card> copyCards(List<Card> list) {
		List<Card> result;
		result = new LinkedList<Card>();
		// This is a shallow copy: the new list holds the same Card objects.
		for (Card p : list) {
			result.add(p);
		}
		return result;
	}

	/**
	 * @param indicator
	 *            The card to follow.
	 * @return The card of the same suit with the next rank; 13 wraps to 1.
	 */
	public static Card nextRankCard(Card indicator) {
		int rank = indicator.getRank() + 1;
		if (rank > 13) {
			rank = 1;
		}
		return Card.of(indicator.getSuit(), rank);
	}

	/**
	 * Removes all non-joker cards having same rank and suit from the list and returns the count.
	 */
	private static int removeCopies(Card okey, List<Card> list) {
		int counter = 0;
		// Walks backwards so removals by index skip nothing. Suit and rank are compared directly,
		// and joker-flagged cards stay in the list.
		for (int i = list.size() - 1; i >= 0; i--) {
			Card p = list.get(i);

			if (p.getRank() == okey.getRank() && p.getSuit() == okey.getSuit()) {
				// Joker can not be used as normal.
				if (!p.isJoker()) {
					counter++;
					list.remove(i);
				}
			}
		}
		return counter;
	}

	private static int countEquals(Collection<Card> cards, Card test) {
		int counter = 0;
		for (Card card : cards) {
			if (card.equals(test))
				counter++;
		}
		return counter;
	}

	/**
	 * @param cards
	 *            Card list to filter.
	 * @param suit
	 *            Suit of the desired card.
	 * @param okey
	 *            The okey card.
	 * @return Sub-list by keeping only the cards with specified suit and the
	 *         okey.
	 */
	private static List<Card> filterBySuit(List<Card> cards, int suit, Card okey) {

		// return List where every card have same suit.
		List<Card> result = new LinkedList<Card>();

		for (Card p : cards) {
			if (p.getSuit() == suit || p.equals(okey)) {
				result.add(p);
			}
		}

		return result;
	}

	private static List<Card> sublistCopy(List<Card> cards, int start, int end) {
		List<Card> result = new LinkedList<Card>();
		for (int i = start; i <= end; i++) {
			Card p = cards.get(i);
			p = p.copy();
			result.add(p);
		}
		return result;
	}

	/**
	 * @param freePieces
	 *            Source list.
	 * @param pieces
	 *            Pieces to remove.
	 * @return A copy of the sub-list without the specified pieces.
	 */
	private static List<Card> subtractCards(List<Card> freePieces, List<Card> pieces) {
		List<Card> result = new LinkedList<Card>();
		for (Card c : freePieces) {
			result.add(c);
		}
		for (Card p : pieces) {
			// Removes one equal card per piece. A piece that is not found changes nothing.
			result.remove(p);
		}
		return result;
	}

	/**
	 * Scores the series left after a discard:
	 * 4 when the hand is complete by pairs and the discard is the okey,
	 * 3 when the hand is complete by pairs otherwise,
	 * 2 when every series is a valid run or group and the discard is the okey,
	 * 1 when every series is a valid run or group otherwise,
	 * 0 when the series do not hold 14 cards or one of them is not valid.
	 * @param discard
	 *            The discarded piece.
	 * @param series
	 *            The series to score.
	 * @param indicator
	 *            The indicator; the card one rank above it is the okey.
	 */
	public static int evaluate(Card discard, List<List<Card>> series, Card indicator) {
		int res;

		int totalAfterDiscard = 0;
		// The series lists are copied because isRunSequence removes and reorders cards.
		List<List<Card>> copy = new LinkedList<List<Card>>();
		for (List<Card> s : series) {
			copy.add(copyCards(s));
		}
		for (List<Card> s : copy) {
			totalAfterDiscard += s.size();
		}
		if (totalAfterDiscard == 14) {

			Card okey = nextRankCard(indicator);
			if (isCompleteHand(copy, okey)) {
				if (discard.equals(okey)) {
					res = 4;
				} else {
					res = 3;
				}
				return res;
			}
			// Same suit is tested first, so a series whose other cards share both suit and rank is
			// checked as a run.
			for (List<Card> s : copy) {
				if (s.size() < 3) {
					return 0;
				} else if (isSameSuit(s, okey)) {
					if (!isRunSequence(s, okey)) {
						return 0;
					}
				} else if (isSameRank(s, okey)) {
					if (!isGroupOfDistinctSuits(s, okey))
						return 0;
				} else {
					return 0;
				}
			}

			if (discard.equals(okey)) {
				res = 2;
			} else {
				res = 1;
			}
		} else {
			res = 0;
		}
		return res;
	}

	/**
	 * Pairs up equal cards across all series; okeys are never paired.
	 * @param series
	 * 		The hand that is played.
	 * @param okey
	 * 		The okey card.
	 * @return
	 * 		True when only okeys are left unpaired, or when the unpaired
	 * 		okeys are as many as the other unpaired cards.
	 */
	private static boolean isCompleteHand(List<List<Card>> series, Card okey) {
		boolean result = false;
		List<Card> cards = new ArrayList<Card>();
		for (List<Card> s : series) {
			for (Card card : s) {
				// Other cards toggle in and out, so equal pairs cancel. Wildcards always stay.
				if (card.equals(okey)) {
					cards.add(card);
				} else {
					if (cards.contains(card)) {
						cards.remove(card);
					} else {
						cards.add(card);
					}
				}
			}
		}

		if (cards.size() == 0)
			result = true;
		else {
			int count = 0;
			for (Card card : cards) {
				if (card.equals(okey)) {
					count++;
				}
			}
			// Leftovers X, Y and two wildcards give 2 == 4 - 2, which is true, since each wildcard
			// stands for one lone card.
			if (count == cards.size() || count == (cards.size() - count)) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Checks that the pieces form a run, with okeys filling single gaps.
	 * Modifies the pieces list.
	 * @param pieces
	 * 		The hand.
	 * @param okey
	 * 		The okey card.
	 * @return
	 * 		If the hand is valid with okeys or not.
	 */
	private static boolean isRunSequence(List<Card> pieces, Card okey) {
		int okeyCount = removeCopies(okey, pieces);

		Collections.sort(pieces, new RankComparator());

		// With an ace and a 13, or an ace, a 12 and a wildcard, the ace moves to the end: 1,12,13
		// becomes 12,13,1.
		if (pieces.size() >= 2 && ((pieces.get(0).getRank() == 1 && pieces.get(pieces.size() - 1).getRank() == 13) || (pieces.get(0).getRank() == 1 && pieces.get(pieces
				.size() - 1).getRank() == 12 && okeyCount > 0))) {
			// 1 element shift so they are arranged in a proper sequence.
			pieces.add(pieces.remove(0));
		}

		Card last = null;
		int size = pieces.size();

		for (int i = 0; i < size; i++) {
			if (last == null) {
				last = pieces.get(i);
			} else {
				Card next = pieces.get(i);

				// Each step is one rank, or two ranks using up a wildcard. 13 to 1 wraps.
				if (next.getRank() == last.getRank() + 1) {
					last = pieces.get(i);
				} else if (next.getRank() == last.getRank() + 2 && okeyCount > 0) {
					last = pieces.get(i);
					okeyCount--;
				} else if (next.getRank() == 1 && last.getRank() == 13) {
					last = pieces.get(i);
				} else if (next.getRank() == 1 && last.getRank() == 12 && okeyCount > 0) {
					last = pieces.get(i);
					okeyCount--;
				} else {
					return false;
				}
			}
		}
		return true;
	}

	private static boolean isGroupOfDistinctSuits(List<Card> s, Card okey) {

		int size = s.size();

		// The size counts wildcards. Only the other cards must have distinct suits.
		if (size < 3 || size > 4)
			return false;

		Set<Integer> suits = new HashSet<Integer>();
		for (Card p : s) {
			if (!p.equals(okey)) {
				if (suits.contains(p.getSuit())) {
					return false;
				} else {
					suits.add(p.getSuit());
				}
			}
		}
		return true;
	}

	private static boolean isSameSuit(List<Card> s, Card okey) {
		// Wildcards are skipped, so a series with no other card passes.
		Card last = null;
		for (Card p : s) {
			if (p.equals(okey)) {

			} else if (last == null) {
				last = p;
			} else {
				if (last.getSuit() != p.getSuit()) {
					return false;
				} else {
					last = p;
				}
			}
		}
		return true;
	}

	private static boolean isSameRank(List<Card> s, Card okey) {
		Card last = null;
		for (Card p : s) {
			if (p.equals(okey)) {

			} else if (last == null) {
				last = p;
			} else {
				if (last.getRank() != p.getRank()) {
					return false;
				} else {
					last = p;
				}
			}
		}
		return true;
	}

	/**
	 * Orders by rank only and ignores suit. Equal ranks keep their order in Collections.sort.
	 */
	static final class RankComparator implements Comparator {
		public final int compare(Object one, Object two) {
			Card c1 = (Card) one;
			Card c2 = (Card) two;
			int res = 0;
			if (c1.getRank() < c2.getRank())
				res = -1;
			else if (c1.getRank() > c2.getRank())
				res = 1;
			else
				res = 0;
			return res;
		}
	}
}
