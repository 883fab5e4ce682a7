/*
 * Waits for the bluetooth adapter to finish turning on and then starts device discovery;
 * BluetoothManager.discover registers it for adapter state changes only when the adapter was off,
 * and it unregisters itself once a final state arrives.
 */
package org.cocos2d.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.cocos2d.log.P2pLogger;
import org.cocos2d.network.BluetoothCallback;

final class DiscoverEnableReceiver extends BroadcastReceiver 
{
	private final BluetoothCallback callback;
	private final BluetoothAdapter localAdapter;
	final BluetoothManager manager;

	DiscoverEnableReceiver(final BluetoothManager manager, 
						   final BluetoothCallback callback, 
						   final BluetoothAdapter localAdapter) 
	{
		this.manager = manager;
		this.callback = callback;
		this.localAdapter = localAdapter;
	}

	@Override
	public final void onReceive(Context context, Intent intent) 
	{
		// Extract data included in the Intent
		int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 
											    BluetoothAdapter.STATE_OFF);

		// A broadcast without the state extra reads as STATE_OFF and so ends as a failure.
		switch (bluetoothState) 
		{
			case BluetoothAdapter.STATE_OFF:
			case BluetoothAdapter.STATE_TURNING_OFF: 
			{
				// failed to start up bluetooth adapter
				manager.unregisterSafely(context, this);
				callback.onFailure(4);
				return;
			}
			// An intermediate state: stay registered and wait for the next broadcast.
			case BluetoothAdapter.STATE_TURNING_ON: 
			{
				P2pLogger.info("Turning on bluetooth adapter. STATE_TURNING_ON ");
				return;
			}
			case BluetoothAdapter.STATE_ON: 
			{
				// bluetooth adapter is now enabled
				manager.unregisterSafely(context, this);
				// Unregistering first keeps a later state broadcast from running discovery again.
				manager.startDiscovery(context, callback, localAdapter);
				return;
			}
			default: 
			{
				P2pLogger.warn("Unexpected BluetoothAdapter state received. " +
								"STATE : " + bluetoothState);
				return;
			}
		}
	}
}
