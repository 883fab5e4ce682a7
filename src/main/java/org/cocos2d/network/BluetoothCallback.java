package org.cocos2d.network;

/**
 * Receives the outcome of starting the host or joining one: the network service on success,
 * otherwise a failure code (1 no adapter, 2 no host found, 4 adapter not enabled,
 * 7 not discoverable, 8 server start failed, 9 connection failed).
 */
public interface BluetoothCallback {
	public void onSuccess(NetworkService networkService);
	public void onFailure(int reason);
}
