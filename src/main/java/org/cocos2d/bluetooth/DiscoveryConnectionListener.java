/*
 * Relays connection results to the outside callback, marking the manager connected before handing
 * it the manager's server on success.
 */
package org.cocos2d.bluetooth;

import org.cocos2d.network.BluetoothCallback;
import org.cocos2d.network.ConnectionListener;

final class DiscoveryConnectionListener implements ConnectionListener
{
	private final BluetoothCallback callback;
	final DiscoveryReceiver discovery;

	DiscoveryConnectionListener(final DiscoveryReceiver discovery,
					   final BluetoothCallback callback)
	{
		this.discovery = discovery;
		this.callback = callback;
	}

	@Override
	public final void connectionEstablished()
	{
		discovery.manager.connected = true;
		callback.onSuccess(discovery.manager.server);
	}

	@Override
	public final void connectionFailed()
	{
		// Failure only notifies the callback; the connected flag is left unchanged.
		callback.onFailure(9);
	}
}
