/*
 * Relays a fresh draw with the same fields as PickNewMessage: sender, slot as the inherited player
 * index, and card. Its constructor tags it PICK_NEW_NOTIFICATION.
 */
package org.cocos2d.messages;

import org.cocos2d.okey.Card;
import org.cocos2d.network.Message2;

public class PickNewNotification  extends Message2{
	private Card piece;

	public static PickNewNotification create(String from, final int slot, final Card card){
		PickNewNotification message = new PickNewNotification();
		message.setSourceAddress(from);
		message.setPlayerIndex(slot);
		message.setPiece(card);
		return message;
	}
	
	public PickNewNotification(){
		type = MessageType.PICK_NEW_NOTIFICATION;
	}
	
	public Card getPiece() {
		return piece;
	}

	public void setPiece(Card piece) {
		this.piece = piece;
	}

	@Override
	public String toString() {
		return "PickNewNotification [piece=" + piece + "] " + super.toString();
	}	
}
