/*
 * Runs one table of four seats. deal builds and shuffles the deck, picks the wild card, turns the
 * two plain jokers into joker-flagged pieces and hands out the pieces. Players then call drawCard,
 * peekPile, popPile and pushToPile during their turns. The deck, the four seat piles and
 * currentPlayer are shared state changed by those calls, and pushToPile is what passes the turn.
 * deal runs only while dealt is false but never sets it; markDealt does, and nextRound clears the
 * table, moves the dealer on and deals again.
 */
package org.cocos2d.rummy;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Stack;

public final class Game implements Serializable {

	private Piece wildCard = null;

	private Player players[];

	/**
	 * There is one stack per seat, indexed by seat; a seat discards onto its own pile and the next
	 * seat takes from it.
	 */
	private Stack<Piece> piles[];
	private LinkedList<Piece> deck;
	
	private int currentPlayer;
	private int dealer;
	
	private Scores scores;

	private boolean dealt ;

	public Game() {
		piles = new Stack[4];
		piles[0] = new Stack<Piece>();
		piles[1] = new Stack<Piece>();
		piles[2] = new Stack<Piece>();
		piles[3] = new Stack<Piece>();

		deck = new LinkedList<Piece>();

		players = new Player[4];

		dealt = false;
		
		scores = null;
		currentPlayer = 0;
		dealer = 0;
	}

	public final void deal() {
		if( !dealt ) {
			// 13 ranks in 4 suits, two copies of each, plus two jokers, make 106 pieces.
			for (int i = 1; i <= 13; i++) {
				deck.add(Piece.redCard(i));
				deck.add(Piece.redCard(i));
				deck.add(Piece.blueCard(i));
				deck.add(Piece.blueCard(i));
				deck.add(Piece.yellowCard(i));
				deck.add(Piece.yellowCard(i));
				deck.add(Piece.blackCard(i));
				deck.add(Piece.blackCard(i));
			}
			deck.add(Piece.joker());
			deck.add(Piece.joker());

			Collections.shuffle(deck);

			players[0] = new Player(this, 0);
			players[1] = new Player(this, 1);
			players[2] = new Player(this, 2);
			players[3] = new Player(this, 3);

			// The wild card is taken out of the deck, leaving 105. A drawn joker goes to the back
			// and is redrawn at most twice; once both jokers sit at the back, the next draw is
			// never a joker.
			wildCard = deck.remove();

			if (wildCard.isJoker()) {
				deck.addLast(wildCard);
				wildCard = deck.remove();

				// second chance
				if (wildCard.isJoker()) {
					deck.addLast(wildCard);
					wildCard = deck.remove();
				}
			}

			final int len = deck.size();

			// This is the rank after the wild card, with 13 wrapping to 1; for example, a wild
			// blue 13 makes the jokers joker-flagged blue 1s, the same piece nextIndicator
			// returns.
			int wildRank = wildCard.getRank() + 1;

			if (wildRank > 13) {
				wildRank = 1;
			}

			// replace the plain jokers with joker-flagged pieces of the wild rank and suit
			for (int i = 0; i < len; i++) {
				Piece piece = deck.get(i);
				if (piece.isJoker()) {
					Piece replace =  Piece.of(wildRank, wildCard.getSuit());
					deck.set(i, replace);
                }
			}

			distributeCards();
		}
	}
	
	public final void nextRound() {
		dealt = false;
		
		deck.clear();
		piles[0].clear();
		piles[1].clear();
		piles[2].clear();
		piles[3].clear();
		
		dealer++ ;
		if( dealer > 3 ) {
			dealer = 0 ;
		}
		currentPlayer = dealer ;
		
		deal();
	}
	
	public final Player getFirstPlayer() {
		return players[0] ;
	}

	public final Player getPlayer(int seat) {
		return players[seat];
	}

	/**
	 * Each seat gets 14 pieces and the dealer one more, so the dealer starts with 15 and 48 remain
	 * in the deck. Each seat's Hand is then solved against nextIndicator.
	 */
	private void distributeCards() {
		for (int i = 0; i < 14; i++) {
			players[0].receiveCard(deck.remove());
			players[1].receiveCard(deck.remove());
			players[2].receiveCard(deck.remove());
			players[3].receiveCard(deck.remove());
		}

		players[dealer].receiveCard(deck.remove());

		players[0].getHand().sortFree();
		
		Piece firstIndicator = nextIndicator();
		
		players[0].setInitialHand(firstIndicator);
		players[1].setInitialHand(firstIndicator);
		players[2].setInitialHand(firstIndicator);
		players[3].setInitialHand(firstIndicator);
	}

	/**
	 * Returns the first seat whose cards include a piece equal to the wild card, or -1 if none
	 * does.
	 */
	public final int findWildHolder() {
		int rc = -1;
		
		outer:
		for (int i = 0; i < 4; i++) {
			Player player = players[i];
			for (Piece p : player.getCards()) {
				if (p != null && p.equals(wildCard)) {
					rc = i;
					break outer;
				}
			}
		}

		return rc;
	}

	/**
	 * Both peekPile and popPile return null for an empty pile instead of throwing.
	 */
	public final Piece peekPile(int seat) {
		Piece rc = null;
		
		Stack<Piece> stack = piles[seat];
		if( stack!=null ) {
			if( !stack.isEmpty() ) {
				rc = stack.peek();
			}
		}
		
		return rc;
	}

	public final Piece popPile(int seat) {
		Piece rc = null;
		
		Stack<Piece> stack = piles[seat];
		if( stack!=null ) {
			if( !stack.isEmpty() ) {
				rc = stack.pop();
			}
		}
		
		return rc ;
	}

	/**
	 * Pushes onto pile 3 without advancing currentPlayer, unlike pushToPile.
	 */
	public final void pushToDiscard(Piece piece) {
		Stack<Piece> s = piles[3];
		if( s!=null ) {
			s.push(piece);
		}
	}
	
	public final void addToDeckFront(Piece piece) {
		deck.addFirst(piece);
	}
	
	/**
	 * Pushing a discard ends the seat's turn: currentPlayer moves to the next seat, with 3
	 * wrapping to 0.
	 */
	public final void pushToPile(int seat, Piece piece) {
		piles[seat].push(piece);
		currentPlayer++;

		if (currentPlayer > 3) {
			currentPlayer = 0;
		}
	}
	
	public final void playTurn(int seat) {
		players[seat].playTurn();
	}
	
	public final int deckSize() {
		return deck.size() ;
	}
	
	public final Piece nextIndicator() {
		int nextRank = wildCard.getRank() + 1;
		if (nextRank > 13) {
			nextRank = 1;
		}
		return new Piece(nextRank, wildCard.getSuit());
	}
	
	/**
	 * Turns the empty-deck NoSuchElementException into EmptyDeckException.
	 */
	public final Piece drawCard() {
		Piece p = null ;
		
		try {
			p = deck.remove();
		}catch( NoSuchElementException nsee ) {
			throw new EmptyDeckException();
		}
		
		return p;
	}

	public final Stack<Piece>[] getPiles() { return piles; }
	
	public final int getCurrentPlayer() { return currentPlayer ; }
	
	public final int getDealer() { return dealer; }
	
	public final Piece getWildCard() { return wildCard ; }
	
	public final Scores getScores() { return scores; }
	public final void setScores(Scores scores) { this.scores = scores ; }
	
	public final boolean isDealt() { return dealt; }
	
	public final void markDealt() { this.dealt = true;  }
}
