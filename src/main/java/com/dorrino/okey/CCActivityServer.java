/*
 * Hosts a Bluetooth multiplayer Okey table from seat 0 (NORTH), seating clients and starting the
 * game for everyone. onCreate starts Bluetooth, and its success callback stores the network
 * service, registers this activity as its listener and enables the start button. Incoming connect,
 * get-players and leave messages are then dispatched from messageReceived. Each handler updates
 * the application's seat registry, replies to the sender and notifies the clients. View changes
 * are wrapped in runOnUiThread so they run on the main thread whichever thread delivers the event.
 * The start button deals a game, broadcasts it with the seat-to-name map, and hands the same data
 * to CCMOkey.
 */
package com.dorrino.okey;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.badlogic.gdx.utils.SeatedClient;

import java.util.HashMap;
import java.util.Map;

import org.cocos2d.okey.GameData;
import org.cocos2d.okey.GameProperties;
import org.cocos2d.bluetooth.BluetoothManager;
import org.cocos2d.log.P2pLogger;
import org.cocos2d.network.Message2;
import org.cocos2d.network.BluetoothCallback;
import org.cocos2d.network.NetworkService;
import org.cocos2d.messages.ConnectMessage;
import org.cocos2d.messages.ConnectNotificationMessage;
import org.cocos2d.messages.ConnectResponseMessage;
import org.cocos2d.messages.GameClosedMessage;
import org.cocos2d.messages.GetPlayersMessage;
import org.cocos2d.messages.GetPlayersResponseMessage;
import org.cocos2d.messages.LeaveMessage;
import org.cocos2d.messages.LeaveNotification;
import org.cocos2d.messages.StartGameMessage;

public class CCActivityServer extends CCBaseActivity {

	/**
	 * Blocking spinner shown while the server starts; both Bluetooth callbacks dismiss it.
	 */
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		// The layout must be set before setMyTextField looks up its views, and the client registry
		// is cleared so a new table starts with no seated clients.
		setContentView(R.layout.multiplayerserver);
		setMyTextField();
		getOkeyApplication().clearClients();
		final BluetoothManager bt = getOkeyApplication().getP2PBluetooth();
		progressDialog = ProgressDialog.show(this,
				getString(R.string.please_wait),
				getString(R.string.bt_starting_server), true, false);
		// The start button is enabled only in the success branch, so a game cannot be launched
		// before a network service exists.
		bt.enableBluetooth(this, new BluetoothCallback() {
			@Override
			public void onSuccess(final NetworkService networkService) {
				getOkeyApplication().setNetworkService(networkService);
				// From here on this activity's messageReceived and connectionLost receive the
				// service's events.
				networkService.registerNetworkListener(CCActivityServer.this);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressDialog.dismiss();
						makeToast(CCActivityServer.this,
								getString(R.string.bt_server_ready));
						((Button) findViewById(R.id.start_bt_game_button))
								.setEnabled(true);
					}
				});
			}

			@Override
			public void onFailure(int reason) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressDialog.dismiss();
						makeToast(CCActivityServer.this,
								getString(R.string.bt_failed_to_start_server));
						// A server that failed to start closes this screen.
						finish();
					}
				});
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		final BluetoothManager bt = getOkeyApplication().getP2PBluetooth();
		// The adapter name is restored only when the activity is really leaving, not on a
		// temporary pause.
		if (isFinishing() && bt != null) {
			bt.restoreAdapterName();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		final BluetoothManager bt = getOkeyApplication().getP2PBluetooth();
		P2pLogger.warn("Activity Server destroyed");
		if (bt != null)
			bt.restoreAdapterName();
	}

	@SuppressLint("NewApi")
	private void setMyTextField() {

		Drawable background;

		// Marks the host's own north seat with a background and a blank name.
		background = getResources().getDrawable(R.drawable.sptootpress);
		textView(R.id.player_north).setText(" ");
		LinearLayout layout = (LinearLayout)findViewById(R.id.kuzey_linear_layout);
		layout.setBackground(background);
	}

	@Override
	public void messageReceived(Message2 message) {
		// The base implementation does nothing, and message types other than the three below are
		// ignored here.
		super.messageReceived(message);

		if (message instanceof ConnectMessage) {
			handleConnectMessage((ConnectMessage) message);
		} else if (message instanceof GetPlayersMessage) {
			handleGetPlayersMessage((GetPlayersMessage) message);
		} else if (message instanceof LeaveMessage) {
			handleLeaveMessage((LeaveMessage) message);
		}
	}
 
	/**
	 * Only the toast and seat reset are posted to the UI thread; the registry removal and the
	 * notification to the clients run at once on the calling thread, so they may finish before the
	 * view changes.
	 */
	private void handleLeaveMessage(final LeaveMessage leaveMessage) {
		final int seat = leaveMessage.getSeat();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				makeToast(getApplicationContext(),
						getString(R.string.leave_game_message,
								leaveMessage.getFriendlyName()));
				resetUISeat(seat);
			}
		});
		 
		getOkeyApplication().removeClient(seat);
		
		sendMessageToClients(LeaveNotification.create(source(),
				leaveMessage.getFriendlyName(), seat), leaveMessage.getSourceAddress());
	}
	
	/**
	 * Clears a vacated seat's background and name; NORTH and any value outside 1–3 leave the
	 * screen unchanged.
	 */
	final void resetUISeat(int seat){
		switch (seat) {
		case EAST:
			((LinearLayout) findViewById(R.id.dogu_linear_layout))
					.setBackgroundDrawable(null);
			getTextView(R.id.player_east).setText("");
			break;
		case SOUTH:
			((LinearLayout) findViewById(R.id.guney_linear_layout))
					.setBackgroundDrawable(null);
			getTextView(R.id.player_south).setText("");
			break;
		case WEST:
			((LinearLayout) findViewById(R.id.bati_linear_layout))
					.setBackgroundDrawable(null);
			getTextView(R.id.player_west).setText("");
			break;

		}
	}

	/**
	 * Answers only the requesting client, with the current seat-to-name map.
	 */
	private void handleGetPlayersMessage(GetPlayersMessage m) {
		sendMessageToClient(   
				m.getSourceAddress(),
				GetPlayersResponseMessage.create(getMyBluetoothAddress(),
						preparePlayersMap()));

	}

	/**
	 * The response is sent whether or not the seat was granted, so the client always learns the
	 * outcome. For example, an approved request for seat 2 gives the south layout the taken
	 * background, blanks the south name field and notifies the clients; a refused one sends only
	 * the response.
	 */
	private void handleConnectMessage(final ConnectMessage connectMessage) {
		boolean approved = getOkeyApplication().clientSeatsAtTable(
				connectMessage.getSeat(),
				new SeatedClient(connectMessage.getSourceAddress(), connectMessage
						.getFriendlyName()));

		sendMessageToClient(
				connectMessage.getSourceAddress(),
				ConnectResponseMessage.create(
						getMyBluetoothAddress(), preparePlayersMap(),
						connectMessage.getSeat(), approved));

		if (approved) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LinearLayout layout = null;
					switch (connectMessage.getSeat()) {
					case NORTH:
						layout =	(LinearLayout) findViewById(R.id.kuzey_linear_layout);
						break;
					case EAST:
						layout=(LinearLayout) findViewById(R.id.dogu_linear_layout);
						break;
					case SOUTH:
						layout=(LinearLayout) findViewById(R.id.guney_linear_layout);
						break;
					case WEST:
						layout=(LinearLayout) findViewById(R.id.bati_linear_layout);
						break;
					}
					// Seats outside 0–3 leave layout null, so only the name field is touched.
					if(layout != null)
						layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.sptootpress2));
					setClientTextViewText(" ", connectMessage.getSeat());
				}
			});
			
			sendMessageToClients(
					ConnectNotificationMessage.create(
							getMyBluetoothAddress(),
							connectMessage.getFriendlyName(),
							connectMessage.getSeat()),
					connectMessage.getSourceAddress());
		}
	}

	/**
	 * Copies the seated clients' names by seat from a snapshot of the keys, then always writes the
	 * host name at key 0, replacing any client entry there. For example, clients {1:"A", 3:"B"}
	 * give {0:host, 1:"A", 3:"B"}.
	 */
	private HashMap<Integer, String> preparePlayersMap() {
		HashMap<Integer, String> map = new HashMap<Integer, String>();
		Map<Integer, SeatedClient> clients = getOkeyApplication()
				.getClientsUnmodifiable();
		for (Integer i : clients.keySet().toArray(new Integer[] {})) {
			map.put(i, clients.get(i).getName());
		}
		map.put(0, getOkeyPreferences().getPlayer0Name());
		return map;
	}

	/**
	 * Here text is always " ", so a seated client's field shows a blank rather than the name.
	 */
	final void setClientTextViewText(String text, int seat) {
		// Any seat other than EAST, SOUTH and WEST changes nothing.
		switch (seat) {
		case EAST:
			textView(R.id.player_east).setText(text);
			break;
		case SOUTH:
			textView(R.id.player_south).setText(text);
			break;
		case WEST:
			textView(R.id.player_west).setText(text);
			break;
		}
	}

	@Override
	public void connectionLost(final String address) {
		super.connectionLost(address);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				OkeyApplication app = getOkeyApplication();
				String playerName = app.getPlayerName(address);
				playerName = playerName == null ? "" : playerName;
				Integer clientSeat = app.getSeat(address);
				if (app.getNetworkService().isServer()) {
					if (address.equals(getMyBluetoothAddress())) {
						showInformationToastMessage(getString(R.string.bt_connection_lost));
						finish();
					} else {
						showInformationToastMessage(getString(
								R.string.bt_client_connection_lost,
								playerName));
						if (clientSeat != null) {
							app.removeClient(clientSeat);
							resetUISeat(clientSeat);
							sendMessageToClients(LeaveNotification.create(address, playerName, clientSeat), address);
						}
					}
				}
			}
		});
	}

	public void onStartGameButtonClicked(View view) {		
		// Game options come from the server-side preferences. The same gameData and players map
		// are both broadcast and put in the intent, so the host and the clients start from
		// identical data.
		GameData gameData = org.cocos2d.okey.Dealer.deal(0);

		boolean gosterge = getOkeyPreferences().isServerIndicator();
		boolean pair = getOkeyPreferences().isServerCommonState();
		boolean colored = getOkeyPreferences().isServerColorOkey();
		int initialScore = getOkeyPreferences().getServerInitialScore();
		GameProperties gameProperties = new GameProperties();
		gameProperties.setColored(colored);
		gameProperties.setGosterge(gosterge);
		gameProperties.setPair(pair);
		gameProperties.setInitialScore(initialScore);
		
		final HashMap<Integer, String> players = preparePlayersMap();
		sendMessageToClients(StartGameMessage.create(gameData, players, gameProperties));
		final Intent multiplayerOkeyIntent = new Intent(this, CCMOkey.class);		
		multiplayerOkeyIntent.putExtra("game_properties", gameProperties);
		multiplayerOkeyIntent.putExtra("players", players);
		// The host always plays seat 0, matching the key preparePlayersMap gives the host name.
		multiplayerOkeyIntent.putExtra("my_seat", 0);
		multiplayerOkeyIntent.putExtra("game_data", gameData);
		startActivity(multiplayerOkeyIntent);
		// The lobby is closed once the game activity is launched.
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true from handleBackKey consumes the back key, so the activity closes only
		// through the dialog's Yes button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return handleBackKey();
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	
	private boolean handleBackKey(){
		final AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(R.string.close_game_dialog_title);
		alert.setCancelable(true);
		alert.setNegativeButton(R.string.no,
				new DialogInterface.OnClickListener() {
					// No just dismisses the dialog and keeps the lobby open.
					public void onClick(DialogInterface dialog,
							int whichButton) {
					}
				});
		alert.setPositiveButton(R.string.yes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
							// Clients are told the game is closed before this activity finishes.
							sendMessageToClients(new GameClosedMessage());
							finish();
					}
				});
		alert.show();
		return true; 
	}
}
