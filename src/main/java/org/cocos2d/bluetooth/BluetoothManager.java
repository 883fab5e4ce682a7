package org.cocos2d.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.cocos2d.log.P2pLogger;
import org.cocos2d.network.BluetoothCallback;

/**
 * One instance of this class should be enough to control bluetooth-specific
 * behaviors.
 * 
 * Main responsibilities:
 * <ul>
 * <li>Checking whether bluetooth is accessible on the local device</li>
 * <li>Setting and restoring the bluetooth adapter name</li>
 * <li>Making the local device visible during a game</li>
 * <li>Finding devices on bluetooth network</li>
 * </ul>
 * 
 */
public final class BluetoothManager
{
	/**
	 * Package-private so DiscoverableWatchdog can unregister this receiver when the user never
	 * grants discoverability.
	 */
	BroadcastReceiver scanModeReceiver;
	private BroadcastReceiver enableReceiver;
	private BroadcastReceiver discoverEnableReceiver;

	/**
	 * bluetooth adapter name before the =p2p= prefix was added
	 */
	private String originalName;

	/**
	 * Replaced on each startServer call and read by the watchdog and the callbacks, so they always
	 * see the latest server.
	 */
	BluetoothServer server;
	boolean connected = false;
	
	/**
	 * Enables device bluetooth adapter and makes it discoverable.
	 * Notifies the provided callback of a successful result only when the
	 * listener successfully starts accepting incoming bluetooth connections.
	 */
	public final void enableBluetooth(final Context context,
								      final BluetoothCallback callback)
	{
		// With no adapter, failure 1 is reported before any receiver is registered, so stop() has
		// nothing to unregister.
		final BluetoothAdapter localAdapter = BluetoothAdapter.getDefaultAdapter();
		if (localAdapter == null)
		{
			// no bluetooth adapter on this device
			callback.onFailure(1);
			return;
		}
		else if (localAdapter.isEnabled())
		{
			makeDiscoverable(context, callback, localAdapter);
		}
		else
		{
			// wait for the completion of adapter initialization
			enableReceiver = new EnableReceiver(this, callback, localAdapter);
	
			// Registered before enable() so the STATE_ON broadcast cannot arrive before anyone is
			// listening.
			context.registerReceiver(enableReceiver,
					new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
			
			localAdapter.enable();
		}
	}

	/**
	 * Once the adapter is enabled the following actions should 
	 * happen: 
	 * <ul> 
	 * <li>start the bluetooth server if the device is already
	 * discoverable</li>
	 * <li>otherwise show the activity for the user to confirm discoverability</li>
	 * <li>start a new thread to monitor if the user didn't take action in 
	 * a reasonable time and notify the callback of that fact</li>				
	 * </ul>
	 */
	final void makeDiscoverable(final Context context, 
								final BluetoothCallback callback, 
								final BluetoothAdapter localAdapter)
	{
		// Change the local device name to start with =p2p=
		String origLocalName = localAdapter.getName();
		// Skipping names that already carry the prefix stops repeated calls from stacking it, so
		// "=p2p=Phone" never becomes "=p2p==p2p=Phone". It also keeps originalName unprefixed.
		if (origLocalName != null && !origLocalName.startsWith("=p2p="))
		{
			originalName = origLocalName;
			localAdapter.setName("=p2p=" + origLocalName);
		}

		if (localAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE)
		{
			// request discoverability. user must confirm or deny this request
			scanModeReceiver = new ScanModeReceiver(this, callback);

			IntentFilter scanModeFilter = new IntentFilter(
					BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
			// Registered before the request activity starts, so the scan-mode result is not lost.
			context.registerReceiver(scanModeReceiver, scanModeFilter);

			Intent intent = new Intent();
			intent.setAction(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
			// Requested visibility lasts 600 seconds.
			intent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION,
					600);
			context.startActivity(intent);

			// Runs on its own thread because it sleeps for up to about 10 seconds.
			new Thread(new DiscoverableWatchdog(this,
											            context,
										              callback)).start();
		}
		else // already discoverable
		{
			startServer(callback);
		}
	}


	void startServer(final BluetoothCallback callback)
	{
		// Only one server is kept alive at a time.
		if (server != null)
		{
			// terminate the previous server
			server.terminate();
		}

		server = new BluetoothServer();
		server.startServer(new ServerCallback(this, callback));
	}

	/**
	 * Restores the original name of the device adapter if that was changed
	 * when discoverability was granted.
	 *
	 */
	public final void restoreAdapterName()
	{
		BluetoothAdapter localAdapter = BluetoothAdapter.getDefaultAdapter();
		if (localAdapter != null) {
			// No name was recorded by this instance, yet the adapter may still carry the prefix.
			// The first 5 characters are stripped, so "=p2p=Phone" becomes "Phone".
			if (originalName == null) {
				String origLocalName = localAdapter.getName();
				if (origLocalName != null
						&& origLocalName.startsWith("=p2p=")) {
					String newName = origLocalName.substring(5, origLocalName
							.length());
					if (localAdapter.setName(newName)) {
						P2pLogger
								.info("Bluetooth adapter name is changed to "
										+ newName);
					}
				}
			} else {
				// restore original adapter name.
				localAdapter.setName(originalName);
				// Cleared so the next makeDiscoverable records the name afresh.
				originalName = null;
			}
		}
	}


	/**
	 * Attempts to find available bluetooth devices. 
	 *
	 * If the local device has a bluetooth adapter which is not yet enabled, 
	 * it is enabled first and device discovery begins once it is on.
	 * <p>
	 * In case any errors occur, callback clients will be notified accordingly.
	 */
	public final void discover(Context context, BluetoothCallback callback)
	{
		BluetoothAdapter localAdapter = BluetoothAdapter.getDefaultAdapter();
		if (localAdapter == null)
		{
			// no bluetooth adapter on this device
			callback.onFailure(1);
		}
		else if (localAdapter.isEnabled())
		{
			startDiscovery(context, callback, localAdapter);
		}
		else
		{
			discoverEnableReceiver = new DiscoverEnableReceiver(this, callback, localAdapter);

			context.registerReceiver(discoverEnableReceiver,
									 new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
			localAdapter.enable();
		}
	}


    /**
     * Starts bluetooth network discovery
     */
    final void startDiscovery(Context context, 
    						  BluetoothCallback callback, 
    						  BluetoothAdapter localAdapter) 
    {
    	IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
    	filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
    	
    	BroadcastReceiver discoveryReceiver = new DiscoveryReceiver(this, localAdapter,
                                             						callback);

    	// Registered before startDiscovery so early ACTION_FOUND broadcasts are caught.
    	context.registerReceiver(discoveryReceiver, filter);

    	localAdapter.startDiscovery();
    }

    /**
	 * Shuts down bluetooth connectivity. 
	 * The following actions take place:
	 * <ul>
	 * <li>broadcast listeners get unregistered</li>
	 * <li>local bluetooth adapter name is restored</li>
	 * <li>bluetooth server is terminated</li>
	 * <li>bluetooth adapter is disabled</li>
	 * </ul>
	 * 
	 * @return always true 
	 */
	public final boolean stop(final Context context)
	{
		// Receivers go first, so the STATE_TURNING_OFF broadcast caused by disable() below cannot
		// report failure 4 to a caller.
		unregisterSafely(context, scanModeReceiver);
		unregisterSafely(context, enableReceiver);
		unregisterSafely(context, discoverEnableReceiver);

		// Done before disable(), because the adapter name can only be set while the adapter is on.
		restoreAdapterName();

		// close server connection
		if (server != null)
		{
			server.terminate();
		}

		final BluetoothAdapter localAdapter = BluetoothAdapter.getDefaultAdapter();
		if (localAdapter != null && localAdapter.isEnabled())
		{
			localAdapter.disable();
		}
		// Always true, whatever the state of the adapter or receivers.
		return true;
	}

	/**
	 * The receiver may be null, already unregistered or never registered; the exception is
	 * swallowed so stop() works in any state. A null context makes this a no-op.
	 */
	static void unregisterSafely(final Context context,
								 final BroadcastReceiver receiver)
	{
		if (context != null)
		{
			try {
				context.unregisterReceiver(receiver);
			}
			catch (Exception e)
			{
				// failure to unregister is ignored
			}
		}
	}

}
