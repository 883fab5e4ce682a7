/*
 * Finds ways to split a hand of tiles into runs of one suit and sets of one rank, and picks one
 * board, where "wild" means a tile of a given rank and suit. The constructor takes the tiles.
 * solve() then runs the recursive decompose(), which collects each finished board into boards,
 * sorts the boards with BoardComparator and returns the first. The recursion shares currentBoard,
 * whose group list acts as a stack of the groups chosen so far. The static evaluateHand()
 * separately scores a slot layout as seven pairs, all valid melds, or neither.
 */
package org.cocos2d.rummy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Stack;

public final class HandSolver {
	/**
	 * Every finished board produced by decompose is appended here; solve only reads the first
	 * entry after sorting.
	 */
	private List<Hand> boards = new LinkedList<>();
	private List<Piece> tiles = null;
	/**
	 * Board under construction: decompose pushes a group before each recursive call and pops it
	 * afterwards.
	 */
	private Hand currentBoard;
	private static final PieceComparator tileComparator = new PieceComparator();

	public HandSolver(List<Piece> tiles) {
		this.currentBoard = new Hand();
		this.tiles = tiles;
	}

	/**
	 * If sorting throws, the message is printed and the first board in insertion order is
	 * returned; an empty list raises a RuntimeException.
	 */
	public final Hand solve(int wildRank, int wildSuit, Stack<Piece>[] stacks) {
		this.decompose(this.tiles, wildRank, wildSuit);
		try {
			Collections.sort(this.boards, new BoardComparator(wildRank, wildSuit, stacks));
		} catch (Exception e) {
			System.err.println("Failed to sort boards.");
		}

		if (this.boards.isEmpty())
			throw new RuntimeException("Board list is empty.");
		return this.boards.get(0);
	}

	// Tries every run and set found in the pieces and recurses on what is left,
	// storing a finished board whenever no further group can be formed.
	private void decompose(List<Piece> pieces, int wildRank, int wildSuit) {
		List<List<Piece>> groups = new ArrayList<>();
		// Sorting is in place, so at the top level it reorders this.tiles itself; the ace handling
		// and run scan below depend on this order.
		Collections.sort(pieces, tileComparator);
		int wildCount = countMatchingTiles(pieces, wildRank, wildSuit);
		for (int suit : new int[] { Piece.BLUE, Piece.RED, Piece.YELLOW, Piece.BLACK }) {
			List<Piece> suited = filterBySuit(pieces, suit);
			if (suited.size() >= 2) {
				// An ace may also follow a king: a second ace moves to the end,
				// a single ace gets a high copy appended.
				if (suited.get(0).getRank() == 1 && suited.get(1).getRank() == 1)
					suited.add(suited.remove(0));
				else if (suited.get(0).getRank() == 1)
					suited.add(new Piece(1, suit));
			}

			List<Piece> run = new ArrayList<>();
			for (int index = 0; index < suited.size(); index++) {
				Piece piece = suited.get(index);
				// Wild tiles are skipped while scanning runs; they enter a run only through the
				// one-rank gap bridge below.
				if (piece.getRank() == wildRank && piece.getSuit() == wildSuit)
					continue;
				if (run.isEmpty()) {
					run.add(piece);
					continue;
				}

				Piece last = run.get(run.size() - 1);
				// A tile equal to the run's last tile is skipped, so a duplicate neither extends
				// nor breaks the run.
				if (last.equals(piece))
					continue;

				// Taken when the piece neither follows the last rank nor wraps from king to ace.
				// For example, run [4,5] with piece 7 and a wild available becomes [4,5,W,7] and
				// is stored, and a new run then starts at 7. Without a wild, [4,5] is dropped and
				// the new run starts at 7.
				if (last.getRank() + 1 != piece.getRank() && (last.getRank() != 13 || piece.getRank() != 1)) {
					// A gap of one rank can be bridged by a wild tile.
					if (last.getRank() + 2 == piece.getRank() && wildCount > 0) {
						Piece wild = findPairCandidate(pieces, wildRank, wildSuit, wildCount);
						if (wild != null && !wild.isJoker()) {
							run.add(wild);
							run.add(piece);
						}
					}

					addGroupIfValid(groups, run);
					// Recounted from the full piece list, so a wild used in one run is still
					// counted as available for the next run.
					wildCount = countMatchingTiles(pieces, wildRank, wildSuit);
					run.add(piece);
				} else {
					run.add(piece);
				}
			}
			// Flushes the run still open at the end of each suit.
			addGroupIfValid(groups, run);
		}

		groups.addAll(findSetGroups(pieces, wildRank, wildSuit));
		// A finished board records the full hand in this.tiles, not the leftover pieces.
		// The next board starts with the same groups; each branch takes its group off on return.
		if (groups.isEmpty()) {
			this.currentBoard.addFree(this.tiles);
			this.boards.add(this.currentBoard);
			List<List<Piece>> path = this.currentBoard.getGroups();
			this.currentBoard = new Hand();
			this.currentBoard.getGroups().addAll(path);
		} else {
			// Each candidate is tried in turn: it is pushed, the remaining tiles are decomposed,
			// and it is popped. Boards therefore cover every order in which groups can be chosen.
			for (List<Piece> group : groups) {
				this.currentBoard.addGroup(group);
				this.decompose(remainingTiles(pieces, group), wildRank, wildSuit);
				this.currentBoard.getGroups().remove(this.currentBoard.getGroups().size() - 1);
			}
		}
	}

	/**
	 * Removes one equal occurrence per group tile, so a hand with two red 5s keeps one red 5 after
	 * a group that uses one.
	 */
	private static List<Piece> remainingTiles(List<Piece> pieces, List<Piece> group) {
		List<Piece> remaining = new LinkedList<>();
		for (Piece piece : pieces) {
			remaining.add(piece);
		}

		for (Piece piece : group) {
			remaining.remove(piece);
		}

		return remaining;
	}

	private static List<Piece> removeGroups(List<Piece> pieces, List<List<Piece>> groups) {
		List<Piece> remaining = new LinkedList<>();
		for (Piece piece : pieces) {
			remaining.add(piece);
		}

		for (List<Piece> group : groups) {
			for (Piece piece : group) {
				remaining.remove(piece);
			}
		}

		return remaining;
	}

	// Finds sets of equal rank, plus pairs completed with a wild tile.
	private static List<List<Piece>> findSetGroups(List<Piece> pieces, int wildRank, int wildSuit) {
		Collections.sort(pieces, tileComparator);
		List<List<Piece>> sets = findTriplets(pieces);
		List<Piece> withoutSets = removeGroups(pieces, sets);
		// The second pass runs only when the first found sets, so a rank held twice in three suits
		// yields two sets, e.g. two 7s each of red, blue and black.
		if (!sets.isEmpty()) {
			sets.addAll(findTriplets(withoutSets));
		}

		// Pairs completed by a wild are looked for only when the hand holds at least one non-joker
		// wild tile.
		int wildCount = countMatchingTiles(pieces, wildRank, wildSuit);
		if (wildCount > 0) {
			List<Piece> leftovers = removeGroups(withoutSets, sets);
			List<List<Piece>> pairs = new ArrayList<>();
			int size = leftovers.size();
			Piece previous = null;
			for (int index = 0; index < size; index++) {
				Piece piece = leftovers.get(index);
				// Neighbours in the sorted leftovers with equal rank and different suits, neither
				// of them wild, form a pair; for example red 9 and blue 9 become [red 9, blue 9]
				// before the wild is added.
				if (previous != null && previous.getRank() == piece.getRank() && previous.getSuit() != piece.getSuit()
						&& !matches(previous, wildRank, wildSuit) && !matches(piece, wildRank, wildSuit)) {
					List<Piece> pair = new ArrayList<>();
					pair.add(previous);
					pair.add(piece);
					pairs.add(pair);
				}
				previous = piece;
			}

			// Non-null here because wildCount > 0 means a matching tile exists; wildCount is not
			// decremented, so the same wild object is appended to every pair.
			Piece wild = findFirstMatchingTile(pieces, wildRank, wildSuit);
			if (!wild.isJoker()) {
				for (List<Piece> pair : pairs) {
					if (wildCount > 0) {
						pair.add(wild);
					}
				}
				sets.addAll(pairs);
				return sets;
			}
			return sets;
		}
		return sets;
	}

	// Groups of three or four tiles of one rank in distinct suits.
	private static List<List<Piece>> findTriplets(List<Piece> pieces) {
		List<List<Piece>> triplets = new ArrayList<>();
		Set<Integer> suits = new HashSet<>();
		// Keeps the first tile of each suit per rank. For example, red 7, red 7, blue 7 and black
		// 7 give [red 7, blue 7, black 7]; four suits give a group of four.
		for (int rank = 1; rank <= 13; rank++) {
			List<Piece> sameRank = filterByRank(pieces, rank);
			int size = sameRank.size();
			if (size >= 3) {
				suits.clear();
				List<Piece> group = new ArrayList<>();
				for (int index = 0; index < size; index++) {
					Piece piece = sameRank.get(index);
					if (!suits.contains(piece.getSuit())) {
						group.add(piece);
						suits.add(piece.getSuit());
					}
				}
				if (group.size() >= 3) {
					triplets.add(group);
				}
			}
		}
		return triplets;
	}

	// Stores a copy of the group when it holds at least three tiles; the group is always cleared.
	private static boolean addGroupIfValid(List<List<Piece>> groups, List<Piece> group) {
		try {
			if (group.size() >= 3) {
				List<Piece> copy = new ArrayList<>();
				for (Piece piece : group) {
					copy.add(piece);
				}
				groups.add(copy);
				return true;
			}
			group.clear();
		} finally {
			group.clear();
		}
		return false;
	}

	private static int countMatchingTiles(List<Piece> pieces, int rank, int suit) {
		int count = 0;
		for (Piece piece : pieces) {
			if (piece.getRank() == rank && piece.getSuit() == suit && !piece.isJoker()) {
				count++;
			}
		}
		return count;
	}

	private static Piece findFirstMatchingTile(List<Piece> pieces, int rank, int suit) {
		for (Piece piece : pieces) {
			if (piece.getRank() == rank && piece.getSuit() == suit) {
				return piece;
			}
		}
		return null;
	}

	// Returns the first or the second tile of the given rank and suit, depending on count.
	private static Piece findPairCandidate(List<Piece> pieces, int rank, int suit, int count) {
		if (count == 1) {
			for (Piece piece : pieces) {
				if (piece.getRank() == rank && piece.getSuit() == suit) {
					return piece;
				}
			}
		}

		if (count == 2) {
			boolean skipped = false;
			for (Piece piece : pieces) {
				if (piece.getRank() == rank && piece.getSuit() == suit) {
					if (!skipped) {
						skipped = true;
						continue;
					}
					return piece;
				}
			}
		}

		return null;
	}

	private static List<Piece> filterBySuit(List<Piece> pieces, int suit) {
		List<Piece> result = new ArrayList<>();
		for (Piece piece : pieces) {
			if (piece.getSuit() == suit) {
				result.add(piece);
			}
		}
		return result;
	}

	private static List<Piece> filterByRank(List<Piece> pieces, int rank) {
		List<Piece> result = new ArrayList<>();
		for (Piece piece : pieces) {
			if (piece.getRank() == rank) {
				result.add(piece);
			}
		}
		return result;
	}

	// Returns 1002 for a hand of seven pairs, 1001 when every meld between
	// empty slots is valid and 1000 otherwise.
	public static int evaluateHand(List<Piece> slots, Piece discarded, Piece wild) {
		boolean sevenPairs = true;
		List<Piece> remaining = new ArrayList<>();
		for (int index = 0; index < slots.size(); index++) {
			if (discarded != slots.get(index) && slots.get(index) != null) {
				remaining.add(slots.get(index));
			}
		}

		// Seven pairs is tested only when exactly 14 tiles remain. Equal non-wild tiles are nulled
		// two at a time, and wild tiles are left for the pass below.
		if (remaining.size() == 14) {
			for (int index = 0; index < remaining.size(); index++) {
				Piece first = remaining.get(index);
				if (first != null && !sameTile(first, wild)) {
					for (int other = 0; other < remaining.size(); other++) {
						Piece second = remaining.get(other);
						if (second != null && second != first && second.equals(first)) {
							remaining.set(index, null);
							remaining.set(other, null);
						}
					}
				}
			}

			List<Piece> unpaired = new ArrayList<>();
			for (int index = 0; index < remaining.size(); index++) {
				if (remaining.get(index) != null) {
					unpaired.add(remaining.get(index));
				}
			}

			if (!unpaired.isEmpty()) {
				// An even leftover count of up to four lets each wild tile cancel one non-wild
				// leftover. For example, [W, red 3] clears fully and counts as seven pairs.
				if (unpaired.size() % 2 == 0 && unpaired.size() <= 4) {
					// A wild tile pairs with any leftover tile.
					for (int index = 0; index < unpaired.size(); index++) {
						if (unpaired.get(index) != null && sameTile(unpaired.get(index), wild)) {
							unpaired.set(index, null);
							for (int other = 0; other < unpaired.size(); other++) {
								if (unpaired.get(other) != null && !sameTile(unpaired.get(other), wild)) {
									unpaired.set(other, null);
									break;
								}
							}
						}
					}
					sevenPairs = true;
					for (int index = 0; index < unpaired.size(); index++) {
						if (unpaired.get(index) != null) {
							sevenPairs = false;
						}
					}
				} else {
					sevenPairs = false;
				}
			}
		} else {
			sevenPairs = false;
		}

		// Melds are stretches of consecutive filled slots. Slot 9 also closes a meld, so slots 8,
		// 9 and 10 split into [8, 9] and a new meld starting at 10.
		if (!sevenPairs) {
			int size = slots.size();
			List<Piece> meld = new ArrayList<>();
			int index = 0;
			while (index < size) {
				Piece piece = slots.get(index);
				if (piece == null) {
					if (!meld.isEmpty() && !isValidGroup(meld, wild)) {
						return 1000;
					}
					// Skip the run of empty slots.
					int next = index;
					// Advances to the last empty slot of this stretch, so the index++ below lands
					// on the next filled slot; empties reaching the end fall back to the current
					// index.
					while (true) {
						if (next >= size) {
							next = index;
							break;
						}
						if (slots.get(next) != null) {
							next--;
							break;
						}
						next++;
					}
					meld.clear();
					index = next;
				} else {
					meld.add(piece);
					// Slot 9 ends a row.
					if (index == 9) {
						if (!isValidGroup(meld, wild)) {
							return 1000;
						}
						meld.clear();
					}
				}
				index++;
			}
			return !meld.isEmpty() && !isValidGroup(meld, wild) ? 1000 : 1001;
		}
		return 1002;
	}

	/**
	 * Ignoring wild tiles, a group of one suit is checked as a sequence; otherwise it must be a
	 * same-rank set of three or four tiles in distinct suits.
	 */
	private static boolean isValidGroup(List<Piece> group, Piece wild) {
		Piece previous = null;
		if (group.size() < 3)
			return false;

		Piece last = null;
		boolean sameSuit = true;
		for (Piece piece : group) {
			if (sameTile(piece, wild))
				continue;
			if (last != null && last.getSuit() != piece.getSuit()) {
				sameSuit = false;
				break;
			}
			last = piece;
		}

		if (sameSuit)
			return isSequence(group, wild);

		boolean sameRank = true;
		for (Piece piece : group) {
			if (sameTile(piece, wild))
				continue;
			if (previous != null && previous.getRank() != piece.getRank()) {
				sameRank = false;
				break;
			}
			previous = piece;
		}

		if (sameRank) {
			int size = group.size();
			if (size >= 3 && size <= 4) {
				Set<Integer> suits = new HashSet<>();
				for (Piece piece : group) {
					if (!sameTile(piece, wild)) {
						if (suits.contains(piece.getSuit()))
							return false;
						suits.add(piece.getSuit());
					}
				}
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Without wilds, a sorted copy is checked, with the ace moved after the king so that Q, K, A
	 * passes. With wilds, the given order is checked.
	 */
	public static final boolean isSequence(List<Piece> group, Piece wild) {
		boolean hasWild = false;
		for (Piece piece : group) {
			if (sameTile(piece, wild) || piece.isJoker())
				hasWild = true;
		}

		if (!hasWild) {
			List<Piece> sorted = new ArrayList<>();
			for (Piece piece : group) {
				sorted.add(piece);
			}
			Collections.sort(sorted, new PieceComparator());
			if (sorted.get(0).getRank() == 1 && sorted.get(sorted.size() - 1).getRank() == 13) {
				sorted.add(sorted.remove(0));
			}
			group = sorted;
		}

		Piece previous = null;
		for (Piece piece : group) {
			// For example, red 5, W, red 7 passes, because the wild turns previous into red 6. A
			// leading wild has no rank to follow and is simply skipped.
			if (sameTile(piece, wild)) {
				// A wild tile stands for the next rank, wrapping from king to ace.
				if (previous != null) {
					int nextRank = previous.getRank() + 1;
					if (nextRank > 13)
						nextRank = 1;
					previous = new Piece(nextRank, previous.getSuit());
				}
				continue;
			}

			if (previous != null && previous.getRank() + 1 != piece.getRank()
					&& (previous.getRank() != 13 || piece.getRank() != 1)) {
				return false;
			}
			previous = piece;
		}
		return true;
	}

	/**
	 * A joker never counts as the same tile, even if its rank and suit match.
	 */
	public static final boolean sameTile(Piece piece, Piece other) {
		return piece.getRank() == other.getRank() && piece.getSuit() == other.getSuit() && !piece.isJoker();
	}

	/**
	 * The same rule as sameTile, checked against a rank and suit instead of a tile.
	 */
	public static boolean matches(Piece src, int rank, int suit) {
		return src.getRank() == rank && src.getSuit() == suit && !src.isJoker();
	}
}
