package org.cocos2d.messages;

import java.util.HashMap;
import java.util.Map;

import org.cocos2d.network.Message2;

/**
 * Answer to GET_PLAYERS: the players map runs from seat to player name.
 */
public class GetPlayersResponseMessage extends Message2 {
	// seat to players
	private HashMap<Integer, String> players = null;

	/**
	 * The players map is stored as passed, not copied.
	 */
	public static GetPlayersResponseMessage create(String from, HashMap<Integer, String> players) {
		GetPlayersResponseMessage message = new GetPlayersResponseMessage();
		message.setSourceAddress(from);
		message.setPlayers(players);
		return message;
	}

	public GetPlayersResponseMessage() {
		type = MessageType.GET_PLAYERS_RESPONSE;
	}

	public Map<Integer, String> getPlayers() {
		return players;
	}

	public void setPlayers(HashMap<Integer, String> players) {
		this.players = players;
	}
}
