/*
 * Relays a discard, with the same shape as DropMessage: sender address, the slot stored as the
 * inherited player index, and the discarded card. The DROP_NOTIFICATION type code is set in the
 * constructor.
 */
package org.cocos2d.messages;

import org.cocos2d.okey.Card;
import org.cocos2d.network.Message2;

public class DropNotification  extends Message2{
	private Card piece;

	public static DropNotification create(final String from, final int slot, final Card card){
		DropNotification message = new DropNotification();
		message.setSourceAddress(from);
		message.setPlayerIndex(slot);
		message.setPiece(card);
		return message;
	}
	
	public DropNotification(){
		type = MessageType.DROP_NOTIFICATION;
	}

	public Card getPiece() {
		return piece;
	}

	public void setPiece(Card piece) {
		this.piece = piece;
	}

	@Override
	public String toString() {
		return "DropNotification [piece=" + piece + "] " + super.toString();
	}
}
