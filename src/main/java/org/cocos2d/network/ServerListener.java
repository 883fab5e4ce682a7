package org.cocos2d.network;

/**
 * Used for receiving notification from the Server instance.
 */
public interface ServerListener {
	/**
	 * Called when the server could not be initialized.
	 */
	public void initFailure();

	/**
	 * Listener notifies that all required init is done and we're ready for
	 * incoming connections.
	 */
	public void acceptingConnections();
}
