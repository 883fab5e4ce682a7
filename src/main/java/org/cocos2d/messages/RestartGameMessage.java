/*
 * Restarts play from a supplied game state, holding that state and a flag for whether the pieces
 * ran out. create sets only the game data, so the flag stays false and no sender address is set.
 */
package org.cocos2d.messages;

import org.cocos2d.okey.GameData;
import org.cocos2d.network.Message2;

public class RestartGameMessage extends Message2 {
	private boolean isPiecesExhausted;
	private GameData gameData;

	public static RestartGameMessage create(final GameData gameData){
		RestartGameMessage message = new RestartGameMessage();
		message.setGameData(gameData);
		return message;
	}
	
	public RestartGameMessage(){
		type = MessageType.RESTART_GAME;
	}

	public GameData getGameData() {
		return gameData;
	}

	public boolean isPiecesExhausted() {
		return isPiecesExhausted;
	}

	/**
	 * The only way to mark the pieces as exhausted, since create leaves this flag at false.
	 */
	public void setPiecesExhausted(boolean isPiecesExhausted) {
		this.isPiecesExhausted = isPiecesExhausted;
	}

	public void setGameData(GameData gameData) {
		this.gameData = gameData;
	}
}
