/*
 * Acknowledges a message by setting the ack flag and copying the sequence id from the message
 * passed in.
 */
package org.cocos2d.network;

public class AckMessage extends Message2{

	public AckMessage(Message2 message){
		ack = true;
		sequenceId = message.getSequenceId();
	}
}
