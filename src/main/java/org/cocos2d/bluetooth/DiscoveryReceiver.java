package org.cocos2d.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.cocos2d.log.P2pLogger;
import org.cocos2d.network.BluetoothCallback;

/**
 * Watches the discovery results and joins the first host found, recognised by the =p2p= prefix
 * that makeDiscoverable gives its adapter name. If discovery ends before any host is found,
 * failure 2 is reported.
 */
final class DiscoveryReceiver extends BroadcastReceiver
{
	private final BluetoothAdapter localAdapter;
	private final BluetoothCallback callback;
	final BluetoothManager manager;

	/**
	 * Set once a host is tried; later results are ignored and the connect reports the outcome.
	 */
	private boolean connecting = false;

	DiscoveryReceiver(final BluetoothManager manager,
					  final BluetoothAdapter localAdapter,
					  final BluetoothCallback callback)
	{
		this.manager = manager;
		this.localAdapter = localAdapter;
		this.callback = callback;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		if (connecting)
		{
			return;
		}
		if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction()))
		{
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			String name = device.getName();
			if (name == null)
			{
				name = intent.getStringExtra(BluetoothDevice.EXTRA_NAME);
			}
			if (name != null && name.startsWith("=p2p="))
			{
				P2pLogger.info("Found host " + name);
				connecting = true;
				localAdapter.cancelDiscovery();
				BluetoothManager.unregisterSafely(context, this);

				// Only one server is kept alive at a time.
				if (manager.server != null)
				{
					manager.server.terminate();
				}
				manager.server = new BluetoothServer();
				manager.server.connect(device, new DiscoveryConnectionListener(this, callback));
			}
		}
		else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction()))
		{
			// no host found
			BluetoothManager.unregisterSafely(context, this);
			callback.onFailure(2);
		}
	}
}
