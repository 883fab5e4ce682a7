/*
 * Reports that the player in a given slot discarded a card. The slot goes into the inherited
 * player index rather than a field of its own, and toString puts the card in front of the base
 * description.
 */
package org.cocos2d.messages;

import org.cocos2d.okey.Card;
import org.cocos2d.network.Message2;

public class DropMessage extends Message2 {
	private Card piece;

	public static DropMessage create(String from, final int slot, Card piece) {
		DropMessage message = new DropMessage();
		message.setSourceAddress(from);
		message.setPlayerIndex(slot);
		message.setPiece(piece);
		return message;
	}

	public DropMessage() {
		type = MessageType.DROP;
	}

	public Card getPiece() {
		return piece;
	}

	public void setPiece(Card piece) {
		this.piece = piece;
	}

	@Override
	public String toString() {
		return "DropMessage [piece=" + piece + "] " + super.toString();
	}
}
