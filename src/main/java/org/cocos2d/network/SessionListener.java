package org.cocos2d.network;

/**
 * Receives incoming messages, and the reason when the connection drops.
 */
public interface SessionListener {
	public void messageReceived(Message2 message);
	public void connectionLost(String reason);
}
