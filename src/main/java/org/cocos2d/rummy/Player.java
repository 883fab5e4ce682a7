/*
 * Plays one computer seat: it keeps the raw pieces it holds in cards and the solved arrangement in
 * hand. playTurn takes a piece, rebuilds the hand through HandSolver and BoardComparator, then
 * discards onto its own pile through Game. A turn ends in GameOverException when the hand runs out
 * of free pieces, or in EmptyDeckException when the deck runs out.
 */
package org.cocos2d.rummy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class Player implements Serializable {

	private List<Piece> cards;
	private Hand hand;

	private Game game;

	private int seat;
	private Random random;

	public Player(Game game, int seat) {
		hand = new Hand();
		this.game = game;

		this.cards = new ArrayList<Piece>();

		random = new Random();

		this.seat = seat;
	}

	public final void receiveCard(Piece piece) {
		cards.add(piece);
	}

	public final void playTurn() {

		// With 14 pieces the seat first takes one: the previous seat's top discard if the hand
		// solved with it is at least as good, otherwise a deck draw. If that pile is empty,
		// nothing is taken this turn.
		if (hand.cardCount() == 14) {
			Piece lastLeft = game.peekPile(previousSeat());
			if (lastLeft != null) {
				cards.add(lastLeft);

				// compare board
				HandSolver solver = new HandSolver(cards);
				Hand mine = solver.solve(game.nextIndicator().getRank(), game
						.nextIndicator().getSuit(), game.getPiles());

				int rc = new BoardComparator(game.nextIndicator().getRank(),
						game.nextIndicator().getSuit(), game.getPiles())
						.compareHands(mine, hand);

				if (rc <= 0) {
					// better or equal
					game.popPile(previousSeat());
					hand = mine;
				} else {
					// not better
					int index = cards.lastIndexOf(lastLeft);
					// lastIndexOf removes the pile piece just appended, not an equal piece already
					// held.
					cards.remove(index);
					Piece newPiece = game.drawCard();
					cards.add(newPiece);
					hand = new HandSolver(cards).solve(game.nextIndicator()
							.getRank(), game.nextIndicator().getSuit(), game
							.getPiles());
				}
			}//if
		} //if
		if (hand.cardCount() == 15) {
			// free is the hand's own list, so removing from it here changes the hand seen on later
			// turns.
			List<Piece> free = hand.getFree();
			// Fifteen pieces with no free piece and fewer than five groups ends the round at once,
			// without a double finish.
			if (!free.isEmpty() || hand.getGroups().size() == 5) {
				// Five groups and no free piece: the last group is broken up to give a piece to drop.
				if (free.isEmpty())
					free.addAll(hand.getGroups().remove(4));
				final int freeCount = free.size();
				
				Piece toDrop = free.remove(random.nextInt(freeCount));

				Piece indicator = game.nextIndicator() ;
				
				boolean dropWarn = indicator.getRank() == toDrop.getRank()
									&& indicator.getSuit() == toDrop.getSuit()
										&& !toDrop.isJoker() ;
                
				// Dropping the indicator piece is avoided when another free piece exists: it goes
				// back and the first free piece is dropped instead.
				if (   dropWarn
				    && freeCount >= 2) {
					free.add(toDrop);
					toDrop = free.remove(0);
				}
                
                cards.remove(toDrop);

				game.pushToPile(seat, toDrop);
                
				// An empty free list after the drop ends the round; it counts as a double finish
				// when HandSolver.sameTile matches the dropped piece with the indicator.
				if (hand.getFree().isEmpty()) {
					boolean matches = HandSolver.sameTile(toDrop, game.nextIndicator()) ;
					throw new GameOverException(seat, matches);
				}
			} else
			throw new GameOverException(seat, false);
		} else if (game.deckSize() == 0) {
			// Reached when the turn did not end with 15 pieces and the deck is empty.
			throw new EmptyDeckException();
		}
	}//playTurn()
    
    public final Hand getHand() { return hand ;}

	public final List<Piece> getCards() {
		return cards;
	}

	/**
	 * The initial solve passes no piles, so no discards are considered.
	 */
	public final void setInitialHand(Piece indicatorCard) {
		hand = new HandSolver(cards).solve(indicatorCard.getRank(),
				indicatorCard.getSuit(), null);
	}

	private int previousSeat() {
		int rc = seat - 1;
		if (rc < 0) {
			rc = 3;
		}
		return rc;
	}
}
