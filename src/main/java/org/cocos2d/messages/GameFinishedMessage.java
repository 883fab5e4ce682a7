/*
 * Declares a finished game, carrying the winner's slot, the card that ended it and the winning
 * hand as a list of card groups. create fills these plus the sender address, and the constructor
 * stamps GAME_FINISHED.
 */
package org.cocos2d.messages;

import java.util.List;

import org.cocos2d.okey.Card;
import org.cocos2d.network.Message2;

public class GameFinishedMessage extends Message2 {
	private int winnerIndex;
	private Card finishingPiece;
	/**
	 * Each inner list is one group of cards. Both the outer and inner lists are kept by reference.
	 */
	private List<List<Card>> series;

	public static GameFinishedMessage create(String from, final int slot, final Card finishingPiece,
			final List<List<Card>> series) {
		GameFinishedMessage message = new GameFinishedMessage();
		message.setSourceAddress(from);
		// Unlike the drop and pick messages, the slot goes into winnerIndex here, not the
		// inherited player index.
		message.setWinnerIndex(slot);
		message.setFinishingPiece(finishingPiece);
		message.setSeries(series);
		return message;
	}

	public GameFinishedMessage() {
		type = MessageType.GAME_FINISHED;
	}

	public int getWinnerIndex() {
		return winnerIndex;
	}

	public Card getFinishingPiece() {
		return finishingPiece;
	}

	public List<List<Card>> getSeries() {
		return series;
	}

	public void setWinnerIndex(int winnerIndex) {
		this.winnerIndex = winnerIndex;
	}

	public void setFinishingPiece(Card finishingPiece) {
		this.finishingPiece = finishingPiece;
	}

	public void setSeries(List<List<Card>> series) {
		this.series = series;
	}
}
