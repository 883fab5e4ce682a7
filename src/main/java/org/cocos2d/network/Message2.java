package org.cocos2d.network;

import java.io.Serializable;

/**
 * Base of every message sent over the network. Subclasses set the type in their constructor;
 * an AckMessage keeps type 0 and carries the sequence id of the message it answers.
 */
public class Message2 implements Serializable {
	protected int type;
	boolean ack = false;
	long sequenceId = SequenceGenerator.nextSeqId();
	private String sourceAddress;
	private int playerIndex;

	public Message2() {
	}

	public int getType() {
		return type;
	}

	public boolean isAck() {
		return ack;
	}

	public long getSequenceId() {
		return sequenceId;
	}

	public String getSourceAddress() {
		return sourceAddress;
	}

	public void setSourceAddress(String sourceAddress) {
		this.sourceAddress = sourceAddress;
	}

	public int getPlayerIndex() {
		return playerIndex;
	}

	public void setPlayerIndex(int playerIndex) {
		this.playerIndex = playerIndex;
	}

	@Override
	public String toString() {
		return "Message2 [type=" + type + ", ack=" + ack + ", source=" + sourceAddress
				+ ", seq=" + sequenceId + ", playerIndex=" + playerIndex + "]";
	}
}
