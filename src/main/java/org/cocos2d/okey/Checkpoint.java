package org.cocos2d.okey;

import java.io.Serializable;

/**
 * A snapshot of a game in progress.
 */
public final class Checkpoint implements Serializable {

	/**
	 * All fields are public and are written out when a checkpoint is serialized.
	 */
	public int pieceCount;

	public int moveCount;
	/**
	 * The players.
	 */
	public PlayerList playerList;
	/**
	 * The game state.
	 */
	public GameData gameData;

	public int roundNumber;

}
