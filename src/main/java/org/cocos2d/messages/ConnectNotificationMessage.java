/*
 * Announces that a player now occupies a seat, carrying the sender address, the player's name and
 * the seat number. The constructor stamps the CONNECT_NOTIFICATION code so it can be told apart
 * from a CONNECT request.
 */
package org.cocos2d.messages;

import org.cocos2d.network.Message2;

public class ConnectNotificationMessage extends Message2 {
	/**
	 * Stays null until setPlayer or create assigns it.
	 */
	private String player = null;
	private int seat;

	public static ConnectNotificationMessage create(String from, String player, int seat) {
		ConnectNotificationMessage message = new ConnectNotificationMessage();
		message.setSourceAddress(from);
		message.setPlayer(player);
		message.setSeat(seat);
		return message;
	}

	public ConnectNotificationMessage() {
		type = MessageType.CONNECT_NOTIFICATION;
	}

	public String getPlayer() {
		return player;
	}

	public void setPlayer(String player) {
		this.player = player;
	}

	public int getSeat() {
		return seat;
	}

	public void setSeat(int seat) {
		this.seat = seat;
	}
}
