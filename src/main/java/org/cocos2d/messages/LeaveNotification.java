/*
 * Tells other players that someone left. It carries the same address, name and seat as
 * LeaveMessage, but with the LEAVE_NOTIFICATION type code stamped by the constructor.
 */
package org.cocos2d.messages;

import org.cocos2d.network.Message2;

public class LeaveNotification extends Message2 {
	private int seat;
	private String friendlyName;

	public static LeaveNotification create(String from, String friendlyName, int seat){
		LeaveNotification message = new LeaveNotification();
		message.setFriendlyName(friendlyName);
		message.setSourceAddress(from);
		message.setSeat(seat);
		return message;
	}

	public LeaveNotification(){
		type = MessageType.LEAVE_NOTIFICATION;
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
