/*
 * Broadcasts that the player in a slot took a discarded card. It holds the sender address, the
 * slot in the inherited player index and the card, with the PICK_DROPPED_NOTIFICATION code set at
 * construction.
 */
package org.cocos2d.messages;

import org.cocos2d.okey.Card;
import org.cocos2d.network.Message2;

public class PickDroppedNotification  extends Message2{
	private Card piece;

	public static PickDroppedNotification create(String from, final int slot, final Card card){
		PickDroppedNotification message = new PickDroppedNotification();
		message.setSourceAddress(from);
		message.setPlayerIndex(slot);
		message.setPiece(card);
		return message;
	}

	public PickDroppedNotification(){
		type = MessageType.PICK_DROPPED_NOTIFICATION;
	}
	
	public Card getPiece() {
		return piece;
	}

	public void setPiece(Card piece) {
		this.piece = piece;
	}

	@Override
	public String toString() {
		return "PickDroppedNotification [piece=" + piece + "] " + super.toString();
	}
}
