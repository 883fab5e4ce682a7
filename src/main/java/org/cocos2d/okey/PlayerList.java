/*
 * Holds the players list in a Serializable wrapper; setPlayers stores the given list itself.
 */
package org.cocos2d.okey;

import java.io.Serializable;
import java.util.List;

/**
 * The list of players.
 */
public final class PlayerList implements Serializable {

	private List<Player> players;

	public final List<Player> getPlayers() {
		return players;
	}

	public final void setPlayers(List<Player> players) {
		this.players = players;
	}

}
