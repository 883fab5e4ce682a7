/*
 * Ranks two solved hands for the computer players: compareHands returns a negative value when the
 * first hand (board) is better, a positive value when the second (sample) is, and 0 when no rule
 * separates them. The rules are checked in this order: five groups, fewer free pieces, a wild
 * piece among the free ones, and how many pieces could still extend the groups. That last count
 * comes from findCandidates. It gathers pieces through addExtensions for groups
 * HandSolver.isSequence accepts and through addSets for all other groups. It then drops any piece
 * that already lies in one of the piles given at construction.
 */
package org.cocos2d.rummy;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

public final class BoardComparator implements Comparator {
	private int wildRank;
	private int wildSuit;

	/**
	 * These piles are scanned by isInPile; when the array is null, no candidate is removed.
	 */
	private Stack<Piece> piles[];

	public BoardComparator(int wildRank, int wildSuit, Stack<Piece> piles[]) {
		this.wildRank = wildRank;
		this.wildSuit = wildSuit;
		this.piles = piles;
	}

	public final int compareHands(Hand board, Hand sample) {
		int rc = 0;

		List<List<Piece>> sampleGroups = sample.getGroups();
		List<List<Piece>> boardGroups = board.getGroups();

		// Five groups decide first. If only one hand has them, it wins only when the other holds
		// more than 3 free pieces: a five-group board against a sample with 4 free gives -1,
		// against 3 free gives 1.
		if (sampleGroups.size() == 5 && boardGroups.size() == 5) {
			rc = 0;
		} else if (boardGroups.size() == 5) {
			rc = sample.getFree().size() > 3 ? -1 : 1;
		} else if (sampleGroups.size() == 5) {
			rc = board.getFree().size() > 3 ? 1 : -1;
		} else {
			// Fewer free pieces is better, so a board with 2 free pieces against a sample with 3
			// returns -1.
			if (board.getFree().size() > sample.getFree().size()) {
				rc = 1;
			} else if (board.getFree().size() < sample.getFree().size()) {
				rc = -1;
			} else {
				// equal free card count
				boolean boardFreeHasWild = containsWild(board.getFree(),
						wildRank, wildSuit);
				boolean sampleFreeHasWild = containsWild(sample.getFree(),
						wildRank, wildSuit);

				// With equal free counts, holding a wild among the free pieces counts as better.
				if (boardFreeHasWild && !sampleFreeHasWild) {
					rc = -1;
				} else if (sampleFreeHasWild && !boardFreeHasWild) {
					rc = 1;
				} else {
					// This is the last tie-break: more candidate pieces is better, and duplicates
					// in the candidate lists are counted.
					int boardCandidateCardCount = findCandidates(board).size();
					int sampleCandidateCardCount = findCandidates(sample).size();

					if (boardCandidateCardCount > sampleCandidateCardCount) {
						rc = -1;
					} else if (boardCandidateCardCount < sampleCandidateCardCount) {
						rc = 1;
					}
				}
			}
		}

		return rc;
	}

	private static boolean containsWild(List<Piece> free, int wildRank,
			int wildSuit) {
		boolean rc = false;
		for (Piece piece : free) {
			if (HandSolver.matches(piece, wildRank, wildSuit)) {
				rc = true;
				break;
			}
		}
		return rc;
	}

	@Override
	public final int compare(Object left, Object right) {
		return compareHands((Hand) left, (Hand) right);
	}

	/**
	 * Duplicates are not removed, so a piece wanted by two groups counts twice in compareHands.
	 */
	private List<Piece> findCandidates(Hand hand) {
		Piece wildPiece = new Piece(wildRank, wildSuit);
		List<Piece> candidates = new ArrayList<Piece>();

		for (List<Piece> group : hand.getGroups()) {
			if (HandSolver.isSequence(group, wildPiece)) {
				addExtensions(candidates, group, wildPiece);
			} else {
				addSets(candidates, group, wildPiece);
			}
		}

		// eliminate candidates that are already in the pile
		final List<Piece> notInPile = new ArrayList<Piece>();

		for (Piece piece : candidates) {
			if (!isInPile(piece)) {
				notInPile.add(piece);
			}
		}

		return notInPile;
	}

	private boolean isInPile(Piece piece) {
		boolean rc = false;
		if (piles != null) {
			outer: for (Stack<Piece> pile : piles) {
				if (pile != null) {
					for (Piece p : pile) {
						if (p != null && piece != null) {
							if (p.getRank() == piece.getRank()
									&& p.getSuit() == piece.getSuit()) {
								rc = true;
								break outer;
							}
						}
					}
				}
			}
		}
		return rc;
	}

	/**
	 * For a sequence, the candidates are the piece before its first piece (when that rank exceeds
	 * 1), the piece after its last, and the piece each wild inside it stands for; for example,
	 * [5R,6R,7R] gives 4R and 8R.
	 */
	private static void addExtensions(List<Piece> candidates, List<Piece> group,
			Piece wildPiece) {
		Piece begin = group.get(0);
		Piece end = group.get(group.size() - 1);

		if (begin.getRank() > 1 && !HandSolver.sameTile(begin, wildPiece)) {
			candidates
					.add(new Piece(begin.getRank() - 1, begin.getSuit()));
		}
		// A run ending at 13 continues to rank 1 of the same suit; because 13 is not at most 12,
		// only this branch adds a piece after it.
		if (end.getRank() == 13 && !HandSolver.sameTile(end, wildPiece)) {
			candidates.add(new Piece(1, end.getSuit()));
		}
		if (end.getRank() <= 12 && !HandSolver.sameTile(end, wildPiece)) {
			candidates
					.add(new Piece(end.getRank() + 1, end.getSuit()));
		}

		for (int i = 0, len = group.size(); i < len; i++) {
			Piece piece = group.get(i);

			if (HandSolver.sameTile(piece, wildPiece)) {
				// special piece
				if (i == 0) {
					Piece first = group.get(1);
					if (!HandSolver.sameTile(first, wildPiece)) {
						candidates
								.add(new Piece(first.getRank() - 1, first
										.getSuit()));
					}
				} else {
					Piece prev = group.get(i - 1);
					candidates.add(new Piece(prev.getRank() + 1, prev
							.getSuit()));
				}
			}
		}
	}

	/**
	 * For a set, the candidates are the suits not yet used by its non-wild pieces, at the rank of
	 * the group's first piece; for example, [7R,7B,7Y] gives a black 7. A four-piece set with no
	 * wild gives none.
	 */
	private static void addSets(List<Piece> candidates, List<Piece> group,
			Piece wildPiece) {

		boolean hasWild = false;

		for (Piece p : group) {
			if (HandSolver.sameTile(p, wildPiece)) {
				hasWild = true;
				break;
			}
		}

		if (group.size() == 4 && !hasWild) {
			// full set , no candidate
		} else {
			Set<Integer> candidateSuits = new HashSet<Integer>();
			candidateSuits.add(Piece.RED);
			candidateSuits.add(Piece.BLUE);
			candidateSuits.add(Piece.YELLOW);
			candidateSuits.add(Piece.BLACK);

			for (Piece piece : group) {
				if (!HandSolver.sameTile(piece, wildPiece)) {
					candidateSuits.remove(piece.getSuit());
				}
			}

			addSetCard(candidates, group, candidateSuits, Piece.RED);
			addSetCard(candidates, group, candidateSuits, Piece.BLACK);
			addSetCard(candidates, group, candidateSuits, Piece.YELLOW);
			addSetCard(candidates, group, candidateSuits, Piece.BLUE);
		}
	}

	private static void addSetCard(List<Piece> candidates, List<Piece> group,
			Set<Integer> candidateSuits, int suit) {
		if (candidateSuits.contains(suit)) {
			Piece toAdd = new Piece(group.get(0).getRank(), suit);

			// This relies on Piece.equals, so a piece equal to one already in the group is not
			// added.
			if (!group.contains(toAdd)) {
				candidates.add(toAdd);
			}
		}
	}
}
