/*
 * Adapts server lifecycle notifications into the outside callback; BluetoothManager.startServer
 * hands one to each new BluetoothServer.
 */
package org.cocos2d.bluetooth;

import org.cocos2d.network.BluetoothCallback;
import org.cocos2d.network.ServerListener;

/**
 * forwards all received notifications to outside callback
 */
final class ServerCallback implements ServerListener {

				private final BluetoothCallback callback;
				final BluetoothManager manager;

				
				ServerCallback(final BluetoothManager manager,
							   final BluetoothCallback callback) {
					this.manager = manager;
					this.callback = callback;
				}
				
				@Override
				public final void initFailure() 
				{
					callback.onFailure(8);
				}

				@Override
				public final void acceptingConnections() 
				{
					// Reads manager.server at call time, so it reports whichever server the
					// manager currently holds.
					callback.onSuccess(manager.server);
				}
			}
