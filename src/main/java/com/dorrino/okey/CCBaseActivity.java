/*
 * Common base for the multiplayer activities. It defines the four seat numbers, receives network
 * events as a SessionListener and re-registers with the application's NetworkService on every
 * resume. Most helpers delegate to that service or build toasts from the shared
 * showmessage_activity layout. The listener methods are empty, so subclasses override only the
 * events they handle.
 */
package com.dorrino.okey;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import org.cocos2d.okey.GameData;
import org.cocos2d.okey.PlayerList;
import org.cocos2d.okey.OkeyPreferences;
import org.cocos2d.network.Message2;
import org.cocos2d.network.SessionListener;
import org.cocos2d.network.NetworkService;

public class CCBaseActivity extends Activity implements SessionListener
{
	/**
	 * Seats are numbered 0–3 clockwise from NORTH, which the hosting activity keeps for itself.
	 */
	public final static int NORTH = 0;
	public final static int EAST = 1;
	public final static int SOUTH = 2;
	public final static int WEST = 3;
	
	protected boolean unregisterBtListenerOnPause = true;

	public CCBaseActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Makes the volume keys change the music stream while this activity is shown.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The service can be null before one has been set. Registering on each resume re-attaches
		// whichever activity is in front.
		NetworkService networkService = getOkeyApplication().getNetworkService();
		if (networkService != null)
			networkService.registerNetworkListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public OkeyApplication getOkeyApplication(){
		return (OkeyApplication) getApplication();		
	}
	
	/**
	 * This and the send and address helpers below need a network service to be set, since they
	 * call it without a null check.
	 */
	public boolean isServer() {
		return getOkeyApplication().getNetworkService().isServer();
	}
	
	/**
	 * The address is passed through unchanged; the connect, leave and lost-connection handlers
	 * give the address of the client the message concerns.
	 */
	public void sendMessageToClients(Message2 message, String address) {
		getOkeyApplication().getNetworkService().sendMessageToClients(message, address);
	}

	public void sendMessageToClients(Message2 message) {
		getOkeyApplication().getNetworkService().sendMessageToClients(message);
	}

	public void sendMessageToServer(Message2 message) {
		getOkeyApplication().getNetworkService().sendMessageToServer(message);
	}

	public void sendMessageToClient(String client, Message2 message) {
		getOkeyApplication().getNetworkService().sendMessageToClient(client, message);
	}

	public TextView textView(int id) {
		return ((TextView) findViewById(id));
	}

	/**
	 * Falls back to "NA" if reading the preferences throws.
	 */
	protected String getMyPlayerName(){
		String player0Name = "NA";
		try {
			player0Name = getOkeyPreferences().getPlayer0Name();
		} catch (Exception e1) {
		}
		return player0Name;
	}
	
	/**
	 * Toast built from the shared message layout and centred vertically; it is posted to the UI
	 * thread so it can be called from any thread.
	 */
	protected void showInformationToastMessage(final String infoString) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater
						.inflate(
								R.layout.showmessage_activity,
								(ViewGroup) findViewById(R.id.toast_layout_root));

				TextView text = (TextView) layout.findViewById(R.id.text);
				text.setText(infoString);

				Toast toast = new Toast(getApplicationContext());
				toast.setGravity(Gravity.CENTER_VERTICAL, 3, 0);
				toast.setDuration(3);
				toast.setView(layout);
				toast.show();
			}
		});
	}

	protected MainGameController getOkeyView() {
		return (MainGameController) (findViewById(R.id.okey_view_multiplayer));
	}

	/**
	 * Default no-op handlers; subclasses override the events they need.
	 */
	@Override
	public void messageReceived(Message2 message) {
	}

	@Override
	public void connectionLost(String address) {
	}
	
	/**
	 * Returns the same network address as getMyBluetoothAddress.
	 */
	public String source(){
		return getOkeyApplication().getNetworkService().getMyNetworkAddress();
	}

	protected GameData gameData() {
		return getOkeyApplication().getMultiplayerGameData();
	}

	protected PlayerList game() {
		return getOkeyApplication().getMultiplayerGame();
	}

	public String getMyBluetoothAddress() {
		return getOkeyApplication().getNetworkService().getMyNetworkAddress();
	}

	public TextView getTextView(int id) {
		return (TextView) findViewById(id);
	}

	public Button getButton(int id) {
		return (Button) findViewById(id);
	}
	
	/**
	 * Same custom toast as showInformationToastMessage, but shown with the long duration.
	 */
	public void makeToast(final Context context, final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater
						.inflate(
								R.layout.showmessage_activity,
								(ViewGroup) findViewById(R.id.toast_layout_root));

				TextView text = (TextView) layout.findViewById(R.id.text);
				text.setText(message);

				Toast toast = new Toast(getApplicationContext());
				toast.setGravity(10, 0, 0);
				toast.setDuration(Toast.LENGTH_LONG);
				toast.setView(layout);
				toast.show();
			}
		});
	}
	
	public OkeyPreferences getOkeyPreferences(){
		return ((OkeyApplication)getApplication()).getOkeyPreferences();
	}

}
