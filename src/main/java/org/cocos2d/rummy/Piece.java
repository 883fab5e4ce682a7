/*
 * Represents a tile with a rank, a suit from the four constants and a joker flag. The factory
 * methods build plain tiles per suit, a bare joker with rank and suit 0, or, through of, a
 * joker-flagged tile with a given rank and suit.
 */
package org.cocos2d.rummy;

import java.io.Serializable;

public final class Piece implements Serializable {

	private int suit;
	private int rank;
	private boolean joker = false;

	public static final Piece joker() {
		Piece rc = new Piece();
		rc.joker = true;
		return rc;
	}

	public static final Piece of(int rank, int suit) {
		Piece rc = new Piece(rank, suit);
		rc.joker = true;
		return rc;
	}

	public static final Piece redCard(int no) {
		return new Piece(no, RED);
	}

	public static final Piece blueCard(int no) {
		return new Piece(no, BLUE);
	}

	public static final Piece blackCard(int no) {
		return new Piece(no, BLACK);
	}

	public static final Piece yellowCard(int no) {
		return new Piece(no, YELLOW);
	}

	public Piece() {
	}

	public Piece(int rank, int suit) {
		this.rank = rank;
		this.suit = suit;
	}

	public final int getSuit() {
		return suit;
	}

	public final int getRank() {
		return rank;
	}

	public final boolean isJoker() {
		return joker;
	}

	/**
	 * A joker-flagged piece equals any other joker-flagged piece, whatever their rank and suit. A
	 * plain piece compares rank and suit only and ignores the other piece's flag. Any non-null
	 * argument is cast to Piece, so an argument of another type throws ClassCastException.
	 */
	@Override
	public final boolean equals(Object arg) {
		boolean rc = false;

		if (arg == null) {
			rc = false;
		} else {
			Piece pc = (Piece) arg;

			if (this == arg) {
				rc = true;
			} else if (joker) {
				rc = pc.joker;
			} else {
				rc = (rank == pc.rank && suit == pc.suit);
			}
		}
		return rc;
	}

	/**
	 * Suits outside the four constants, such as the 0 of a bare joker, print as NA.
	 */
	private static String colorName(int colorIndex) {
		String rc = "NA";

		switch (colorIndex) {
		case RED:
			rc = "R";
			break;

		case BLUE:
			rc = "B";
			break;

		case BLACK:
			rc = "BU";
			break;

		case YELLOW:
			rc = "Y";
			break;
		}
		return rc;
	}

	@Override
	public final String toString() {
		String rc = null;

		if (joker) {
			rc = "JOKER [" + rank + "-" + colorName(suit) + "]";
		} else {
			rc = String.valueOf(rank) + ":" + colorName(suit);
		}
		return rc;
	}

	public static final int RED = 1;
	public static final int BLUE = 2;
	public static final int BLACK = 3;
	public static final int YELLOW = 4;
}
