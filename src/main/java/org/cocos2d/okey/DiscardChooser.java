/*
 * Decides, for one player, whether to take the last discarded card and which card to throw away.
 * It runs BoardSearch on the player's hand and judges the result. takesDiscard builds the best
 * board for the current hand and for the hand plus the offered card, then lets BoardComparator
 * choose between them. chooseDiscard first checks whether the hand is finished and signals that
 * with GameFinishedException, and only otherwise returns a piece to discard.
 */
package org.cocos2d.okey;

import java.util.LinkedList;
import java.util.List;

public final class DiscardChooser implements TurnHandler {

	@Override
	public boolean takesDiscard(GameData gameData, Card card, int playerOrder) {
		// The card one rank above the indicator is taken at once, with no board search.
		if (card.equals(BoardSearch.nextRankCard(gameData.getIndicator()))) {
			return true;
		}
		List<Card> playerPieces = gameData.getPlayerSeries().get(playerOrder);

		Board currentBoard = new BoardSearch().findBestBoard(playerPieces, gameData.getIndicator());

		// A copy, so the trial add leaves the player's list inside GameData untouched.
		List<Card> newPieces = new LinkedList<Card>(playerPieces);
		newPieces.add(card);
		Board newBoard = new BoardSearch().findBestBoard(newPieces, gameData.getIndicator());

		BoardComparator boardComparator = new BoardComparator(gameData.getDiscards(), gameData.getIndicator());
		int compareResult = boardComparator.compareBoards(currentBoard, newBoard);

		// The card is taken only when compareBoards(current, new) is positive; zero or negative
		// means it is left.
		if (compareResult > 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public Card chooseDiscard(GameData gameData, int playerOrder) throws GameFinishedException {
		List<Card> playerPieces = gameData.getPlayerSeries().get(playerOrder);

		Card indicator = gameData.getIndicator();

		Board searchBoard = new BoardSearch().findBestBoard(playerPieces, indicator);
		List<Card> freePieces = searchBoard.getFreePieces();
		// With exactly one free piece left, that piece is the finishing discard and the hand ends
		// here.
		if (freePieces.size() == 1) {
			throw new GameFinishedException(searchBoard.getSeries(), freePieces.get(0), playerOrder);
		}
		// With no free pieces and a series count other than five, the first series longer than
		// three gives up its first card as the finishing discard.
		if (freePieces.isEmpty() && searchBoard.getSeries().size() != 5) {
			Card discard = null;
			for (List<Card> set : searchBoard.getSeries()) {
				if (set.size() > 3) {
					discard = set.remove(0);
					break;
				}
			}
			if (discard != null) {
				throw new GameFinishedException(searchBoard.getSeries(), discard, playerOrder);
			}
		}

		Card discard;

		// Prefer not to discard the card that follows the indicator
		Card nextRank = BoardSearch.nextRankCard(indicator);
		// With five series and no free pieces, the first card of series 0, 1 or 2 is used,
		// skipping past the next-rank card.
		if (freePieces.isEmpty() && searchBoard.getSeries().size() == 5) {
			discard = searchBoard.getSeries().get(0).get(0);
			if (discard.equals(nextRank)) {
				discard = searchBoard.getSeries().get(1).get(0);
				if (discard.equals(nextRank)) {
					discard = searchBoard.getSeries().get(2).get(0);
				}
			}
		} else {
			// Up to three free pieces are tried in order to avoid the next-rank card; if each one
			// tried matches it, the last one tried is still returned.
			discard = freePieces.get(0);
			if (discard.equals(nextRank) && freePieces.size() > 1) {
				discard = freePieces.get(1);
				if (discard.equals(nextRank) && freePieces.size() > 2) {
					discard = freePieces.get(2);
				}
			}
		}
		return discard;
	}

}
