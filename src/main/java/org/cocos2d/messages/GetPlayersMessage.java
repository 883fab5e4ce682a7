/*
 * Requests the current player list. It carries only the sender address and the GET_PLAYERS type
 * code.
 */
package org.cocos2d.messages;

import org.cocos2d.network.Message2;

public class GetPlayersMessage extends Message2 {
	public static GetPlayersMessage create(String from){
		GetPlayersMessage message = new GetPlayersMessage();
		message.setSourceAddress(from);
		return message;
	}

	public GetPlayersMessage(){
		type = MessageType.GET_PLAYERS;
	}
}
