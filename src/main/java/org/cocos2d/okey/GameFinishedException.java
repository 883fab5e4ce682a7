package org.cocos2d.okey;

import java.util.List;

/**
 *         Terminating the game exception.
 */
public final class GameFinishedException extends Exception {

	private List<List<Card>> series;
	private Card piece;
	private int winner;

	/**
	 * @param series
	 *            Series of the winner.
	 * @param piece
	 *            Final piece.
	 * @param winner
	 *            The winning player index.
	 */
	public GameFinishedException(List<List<Card>> series, Card piece, int winner) {
		this.series = series;
		this.piece = piece;
		this.winner = winner;
	}

	public final List<List<Card>> getSeries() {
		return series;
	}

	public final Card getPiece() {
		return piece;
	}

	public final int getWinner() {
		return winner;
	}

	/**
	 * Overridden so that printing the exception shows the winner, the series and the final piece
	 * instead of the default message.
	 */
	public final String toString() {
		String s = "\n ********** GAME FINISHED. ************ \n Player " + winner + " wins. ";
		s += "\n SERIES : " + series;
		s += "\n Piece : " + piece;
		return s;
	}

}
