/*
 * Callback contract for the two outcomes of a connection attempt: established or failed.
 */
package org.cocos2d.network;

public interface ConnectionListener {
	public void connectionEstablished();
	public void connectionFailed();
}
