/*
 * Mirrors GameFinishedMessage field for field: winner slot, finishing card and grouped cards. It
 * carries the GAME_FINISHED_NOTIFICATION code, so a receiver can tell the broadcast from the
 * original claim.
 */
package org.cocos2d.messages;

import java.util.List;

import org.cocos2d.okey.Card;
import org.cocos2d.network.Message2;

public class GameFinishedNotification extends Message2{
	private int winnerIndex;
	private Card finishingPiece;
	private List<List<Card>> series;

	public static GameFinishedNotification create(String from, int winnerIndex, Card finishingPiece, List<List<Card>> series){
		GameFinishedNotification message = new GameFinishedNotification();
		message.setSourceAddress(from);
		// The winner is stored only in winnerIndex; create never sets the inherited player index.
		message.setWinnerIndex(winnerIndex);
		message.setFinishingPiece(finishingPiece);
		message.setSeries(series);
		return message;
	}

	public GameFinishedNotification(){
		type = MessageType.GAME_FINISHED_NOTIFICATION;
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
