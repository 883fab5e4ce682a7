/*
 * Receives the scan mode change that follows the discoverability request made by
 * BluetoothManager.makeDiscoverable, starting the server when granted and reporting failure
 * otherwise.
 */
package org.cocos2d.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.cocos2d.log.P2pLogger;
import org.cocos2d.network.BluetoothCallback;

final class ScanModeReceiver extends BroadcastReceiver {
	private final BluetoothCallback callback;
	final BluetoothManager manager;

	ScanModeReceiver(final BluetoothManager manager, 
			final BluetoothCallback callback) {
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public final void onReceive(Context context, Intent intent) 
	{
		P2pLogger.info("Scan mode broadcast receiver received action "
				+ intent.getAction());

		// A missing extra yields Integer.MIN_VALUE, which matches no mode and lands in the failure
		// branch.
		int scanMode = intent.getIntExtra(BluetoothAdapter.EXTRA_SCAN_MODE, Integer.MIN_VALUE);
		switch (scanMode) 
		{

			case BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE:
			{
				manager.unregisterSafely(context, this);
				manager.startServer(callback);
				break;
			}
			// Any other mode, such as connectable but not discoverable, counts as refusal.
			default: {
				// discoverability was not granted
				manager.unregisterSafely(context, this);
				callback.onFailure(7);

			}
		}
	}
}
