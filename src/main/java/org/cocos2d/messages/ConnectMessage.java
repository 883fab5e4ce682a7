/*
 * Carries a player's request to take a seat, with the sender address, a display name and the
 * requested seat. create fills all three, and the constructor fixes the type code to CONNECT.
 */
package org.cocos2d.messages;

import org.cocos2d.network.Message2;

public class ConnectMessage extends Message2 {
	private int seat;
	private String friendlyName;

	public static ConnectMessage create(String from, String friendlyName, int seat){
		ConnectMessage message = new ConnectMessage();
		message.setSourceAddress(from);
		message.setFriendlyName(friendlyName);
		// The seat is stored as a plain int with no range check.
		message.setSeat(seat);
		return message;
	}

	public ConnectMessage(){
		type = MessageType.CONNECT;
	}

	public int getSeat() {
		return seat;
	}

	public String getFriendlyName() {
		return friendlyName;
	}

	public void setSeat(int seat) {
		this.seat = seat;
	}

	public void setFriendlyName(String friendlyName) {
		this.friendlyName = friendlyName;
	}
}
