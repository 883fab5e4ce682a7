/*
 * Asks to take a discarded card, carrying the sender address, the requesting slot as the inherited
 * player index, and the card. toString adds the card to the base description.
 */
package org.cocos2d.messages;

import org.cocos2d.okey.Card;
import org.cocos2d.network.Message2;

public class PickDroppedMessage  extends Message2{
	private Card piece;

	public static PickDroppedMessage create(String from, final int slot, final Card card){
		PickDroppedMessage message = new PickDroppedMessage();
		message.setSourceAddress(from);
		message.setPlayerIndex(slot);
		message.setPiece(card);
		return message;
	}
	
	public PickDroppedMessage(){
		type = MessageType.PICK_DROPPED;
	}

	public Card getPiece() {
		return piece;
	}

	public void setPiece(Card piece) {
		this.piece = piece;
	}

	@Override
	public String toString() {
		return "PickDroppedMessage [piece=" + piece + "] " + super.toString();
	}
}
