package org.cocos2d.messages;

import org.cocos2d.network.Message2;

/**
 * Sent when game is closed
 */
public class GameClosedMessage extends Message2 {
	/**
	 * Carries no payload; the type alone marks the game as closed.
	 */
	public GameClosedMessage() {
		type = MessageType.GAME_CLOSED;
	}
}
