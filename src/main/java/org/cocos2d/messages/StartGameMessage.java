/*
 * Starts a game, bundling the initial game state, the seat-to-name map of players and the game
 * settings. create fills all three but sets no sender address, and the constructor stamps
 * START_GAME.
 */
package org.cocos2d.messages;

import java.util.Map;

import org.cocos2d.okey.GameData;
import org.cocos2d.okey.GameProperties;
import org.cocos2d.network.Message2;

public class StartGameMessage extends Message2 {
	private GameData gameData;
	/**
	 * Keyed by seat number, as in ConnectResponseMessage. It is declared as Map, so any Map
	 * implementation can be passed in.
	 */
	private Map<Integer, String> players;
	private GameProperties gameProperties;

	public static StartGameMessage create(GameData gameData, Map<Integer, String> players, GameProperties gameProperties){
		StartGameMessage message = new StartGameMessage();
		message.setGameData(gameData);
		message.setPlayers(players);
		message.setGameProperties(gameProperties);
		return message;
	}
	
	public StartGameMessage(){
		type = MessageType.START_GAME;
	}
	
	public GameData getGameData() {
		return gameData;
	}

	public Map<Integer, String> getPlayers() {
		return players;
	}

	public GameProperties getGameProperties() {
		return gameProperties;
	}

	public void setGameData(GameData gameData) {
		this.gameData = gameData;
	}

	/**
	 * Stores the caller's map by reference rather than copying it.
	 */
	public void setPlayers(Map<Integer, String> players) {
		this.players = players;
	}
	public void setGameProperties(GameProperties gameProperties) {
		this.gameProperties = gameProperties;
	}
}
