/*
 * Reports that a slot drew a new card, carrying the sender address, the slot as the inherited
 * player index, and the card, under the PICK_NEW type code.
 */
package org.cocos2d.messages;

import org.cocos2d.okey.Card;
import org.cocos2d.network.Message2;

public class PickNewMessage  extends Message2{
	private Card piece;

	public static PickNewMessage create(String from, final int slot, Card card){
		PickNewMessage message = new PickNewMessage();
		message.setSourceAddress(from);
		message.setPlayerIndex(slot);
		message.setPiece(card);
		return message;
	}
	
	public PickNewMessage(){
		type = MessageType.PICK_NEW;
	}

	public Card getPiece() {
		return piece;
	}

	public void setPiece(Card piece) {
		this.piece = piece;
	}

	@Override
	public String toString() {
		return "PickNewMessage [piece=" + piece + "] " + super.toString();
	}
}
