/*
 * Waits for the bluetooth adapter to finish turning on and then continues with making the device
 * discoverable; BluetoothManager.enableBluetooth registers it only when the adapter was off.
 */
package org.cocos2d.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.cocos2d.log.P2pLogger;
import org.cocos2d.network.BluetoothCallback;

final class EnableReceiver extends BroadcastReceiver {
				private final BluetoothCallback callback;
				private final BluetoothAdapter adapter;
				final BluetoothManager manager;

				EnableReceiver(final BluetoothManager manager,
								   final BluetoothCallback callback, 
								   final BluetoothAdapter adapter) {
					this.manager = manager;
					this.callback = callback;
					this.adapter = adapter;
				}

				@Override
				public final void onReceive(Context context, Intent intent) 
				{
					// Extract data included in the Intent
					int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
							BluetoothAdapter.STATE_OFF);

					// A missing state extra defaults to STATE_OFF and is reported as failure.
					switch (bluetoothState) 
					{
						case BluetoothAdapter.STATE_OFF:
						case BluetoothAdapter.STATE_TURNING_OFF: {
							// failed to start up bluetooth adapter
							manager.unregisterSafely(context, this);
							callback.onFailure(4);
							return;
						}
						// Return without unregistering so the following STATE_ON broadcast still
						// reaches this receiver.
						case BluetoothAdapter.STATE_TURNING_ON: 
						{
							P2pLogger.info("Turning on bluetooth adapter. STATE_TURNING_ON ");
							return;
						}
						case BluetoothAdapter.STATE_ON: 
						{
							P2pLogger.info("Bluetooth adapter is enabled. STATE_ON ");
							// Breaks instead of returning so control falls to the hand-off below;
							// every other case returns early.
							break;
						}
						default: {
							P2pLogger.warn("Unexpected BluetoothAdapter state received. " +
											"STATE : " + bluetoothState);
							return;
						}
					}
					// bluetooth adapter is now enabled
					manager.unregisterSafely(context, this);
					// Unregistered first so that makeDiscoverable, which renames the adapter and
					// may register a scan mode receiver, runs just once.
					manager.makeDiscoverable(context, callback, adapter);
				}
			}
