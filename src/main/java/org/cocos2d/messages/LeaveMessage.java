/*
 * Signals that a player is leaving their seat, holding the sender address, the player's display
 * name and the seat. create sets all three, and the constructor fixes the LEAVE type code.
 */
package org.cocos2d.messages;

import org.cocos2d.network.Message2;

public class LeaveMessage extends Message2 {
	private int seat;
	private String friendlyName;

	public static LeaveMessage create(String from, String friendlyName, int seat){
		LeaveMessage message = new LeaveMessage();
		message.setFriendlyName(friendlyName);
		message.setSourceAddress(from);
		message.setSeat(seat);
		return message;
	}

	public LeaveMessage(){
		type = MessageType.LEAVE;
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
