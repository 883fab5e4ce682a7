package org.cocos2d.network;

/**
 * Receives incoming messages, and the address of a peer whose connection drops.
 */
public interface SessionListener {
	public void messageReceived(Message2 message);
	public void connectionLost(String address);
}
