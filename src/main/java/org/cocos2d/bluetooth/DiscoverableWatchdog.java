/*
 * Gives a pending discoverability request about ten seconds, polling the manager's server once a
 * second, and reports failure if no connection shows up by then.
 */
package org.cocos2d.bluetooth;

import android.content.Context;

import org.cocos2d.log.P2pLogger;
import org.cocos2d.network.BluetoothCallback;

final class DiscoverableWatchdog implements Runnable {
				private final BluetoothCallback callback;
				private final Context context;
				final BluetoothManager manager;

				
				DiscoverableWatchdog(
						     final BluetoothManager manager,
							 final Context context,
						     final BluetoothCallback callback) {
					this.manager = manager;
					this.context = context;
					this.callback = callback;
				}

				@Override
				public final void run() {
					final int DELAY = 1000;	// 1 second

					// give some seconds to make sure connection went through		
					for (int i = 0; 
						i < 10; 
						i++) 
					{
						// Returns quietly once a server exists and reports a connection, leaving
						// the scan mode receiver registered.
						if (manager.server != null && manager.server.isConnected())
						{
							return;
						}
						else
						{
							try {
								Thread.sleep(DELAY);
							}
							catch (InterruptedException e)
							{
								// An interruption only shortens that wait; the loop still
								// continues.
								P2pLogger.error("cancelDiscoverableActivityWorkaround : interrupted", e);
							}
						}
					}
					manager.unregisterSafely(context, manager.scanModeReceiver);
					callback.onFailure(7);
				}
			}
