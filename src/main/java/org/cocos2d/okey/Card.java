/*
 * Models one tile as an integer suit and rank plus a joker flag. of builds plain tiles, ofJoker
 * builds jokers, and copy duplicates all three fields. Equality, hashing and the text form all
 * read the joker flag, so a joker never matches a plain tile of the same suit and rank.
 */
package org.cocos2d.okey;

import java.io.Serializable;

/**
 *         The card object.
 */
public final class Card implements Serializable {

	private int suit;
	private int rank;
	/**
	 * 1 marks a joker; of leaves the default 0.
	 */
	private int joker;

	public final int getSuit() {
		return suit;
	}

	public final int getRank() {
		return rank;
	}

	public final boolean isJoker() {
		return joker == 1;
	}

	public static final Card of(int suit, int rank) {
		Card card = new Card();
		card.suit = suit;
		card.rank = rank;
		return card;
	}

	public static final Card ofJoker(int suit, int rank) {
		Card card = new Card();
		card.joker = 1;
		card.rank = rank;
		card.suit = suit;
		return card;
	}

	public final String toString() {
		StringBuilder sb = new StringBuilder();
		if (isJoker()) {
			sb.append("Joker ");
		}
		String strSuit;
		// Suits 1 to 4 print as RED, BLACK, BLUE and YELLOW; any other value prints as NA.
		if (suit == 1) {
			strSuit = "RED";
		} else if (suit == 2) {
			strSuit = "BLACK";
		} else if (suit == 3) {
			strSuit = "BLUE";
		} else if (suit == 4) {
			strSuit = "YELLOW";
		} else {
			strSuit = "NA";
		}

		sb.append(strSuit).append(",").append(rank);
		return sb.toString();
	}

	/**
	 * @param other
	 * 		Object to compare.
	 * @return
	 * 		Jokers and the same suit and ranks are equal.
	 */
	public final boolean equals(Object other) {
		boolean res = true;
		if (other == null || !(other instanceof Card)) {
			res = false;
		} else {
			Card o = (Card) other;
			// Two jokers are equal even when their suit or rank differ.
			if (isJoker() && o.isJoker()) {
				res = true;
			} else if (isJoker() && !o.isJoker()) {
				res = false;
			} else if (!isJoker() && o.isJoker()) {
				res = false;
			} else if (rank != o.rank || suit != o.suit) {
				res = false;
			}
		}

		return res;
	}

	public final int hashCode() {
		// Plain RED,5 hashes to (31 + 1) * 31 + 5 = 997, and the joker form of it to 31 * 997 + 1
		// = 30908.
		int hc = (31 + suit) * 31 + rank;

		if (isJoker()) {
			hc = 31 * hc + 1;
		}
		return hc;
	}

	public final Card copy() {
		final Card card = new Card();

		card.rank = rank;
		card.suit = suit;
		card.joker = joker;

		return card;
	}
}
