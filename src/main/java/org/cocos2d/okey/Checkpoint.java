package org.cocos2d.okey;

import java.io.Serializable;

/**
 * A snapshot of a game in progress.
 */
public final class Checkpoint implements Serializable {

	/**
	 * All fields are public and are written out when a checkpoint is serialized, so saved games
	 * keep their names: pieceCount holds the view's short side, moveCount its long side, and
	 * roundNumber the seat that opened the round.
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
