package org.cocos2d.network;

/**
 * The network service the screens talk through, in the host (server) or the client role.
 */
public interface NetworkService {
	/**
	 * Replaces the one listener that receives messages and lost connections.
	 */
	public void registerNetworkListener(SessionListener listener);

	public boolean isServer();

	/**
	 * Sends to every connected client except the one at exceptAddress.
	 */
	public void sendMessageToClients(Message2 message, String exceptAddress);

	public void sendMessageToClients(Message2 message);

	public void sendMessageToServer(Message2 message);

	public void sendMessageToClient(String address, Message2 message);

	public String getMyNetworkAddress();
}
