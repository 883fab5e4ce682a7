/*
 * Answers a CONNECT request with a success flag, the seat given to the requester and a map from
 * seat number to player name. create sets these plus the sender address, and the constructor
 * stamps CONNECT_RESPONSE.
 */
package org.cocos2d.messages;

import java.util.HashMap;

import org.cocos2d.network.Message2;

public class ConnectResponseMessage extends Message2 {
	// seat to players
	private HashMap<Integer, String> players = null;
	private boolean success;
	private int seat;

	public static ConnectResponseMessage create(String from, HashMap<Integer, String> players, int seat, boolean success) {
		ConnectResponseMessage message = new ConnectResponseMessage();
		message.setSourceAddress(from);
		message.setSuccess(success);
		message.setPlayers(players);
		message.setSeat(seat);
		return message;
	}

	public ConnectResponseMessage() {
		type = MessageType.CONNECT_RESPONSE;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public HashMap<Integer, String> getPlayers() {
		return players;
	}

	public int getSeat() {
		return seat;
	}

	/**
	 * The map is kept by reference, so later changes to the caller's map show through this
	 * message.
	 */
	public void setPlayers(HashMap<Integer, String> players) {
		this.players = players;
	}

	public void setSeat(int seat) {
		this.seat = seat;
	}
}
