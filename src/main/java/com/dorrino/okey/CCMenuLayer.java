/*
 * Client side of a Bluetooth table before play: it connects to a server, asks which seats are
 * taken and lets the player claim one. A non-cancelable progress dialog covers discovery. Success
 * stores the network service on the application, registers this activity as listener and sends
 * GetPlayersMessage; failure shows a toast and closes. Server replies and notifications update the
 * seat buttons, a successful ConnectResponseMessage opens CCMOkey with the players and seat, and a
 * GameClosedMessage closes the lobby.
 */
package com.dorrino.okey;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import java.util.Map;

import org.cocos2d.bluetooth.BluetoothManager;
import org.cocos2d.network.Message2;
import org.cocos2d.network.BluetoothCallback;
import org.cocos2d.network.NetworkService;
import org.cocos2d.messages.ConnectMessage;
import org.cocos2d.messages.ConnectNotificationMessage;
import org.cocos2d.messages.ConnectResponseMessage;
import org.cocos2d.messages.GameClosedMessage;
import org.cocos2d.messages.GetPlayersMessage;
import org.cocos2d.messages.GetPlayersResponseMessage;
import org.cocos2d.messages.LeaveNotification;

public class CCMenuLayer extends CCBaseActivity
{


	/**
	 * Shown in onCreate and dismissed in both discovery callbacks.
	 */
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activityseat);
		BluetoothManager p2p = getOkeyApplication().getP2PBluetooth();

		// Indeterminate and not cancelable, so the user cannot dismiss it while discovery runs.
		progressDialog = ProgressDialog.show(this, getString(R.string.please_wait),
                getString(R.string.bt_connecting_to_server),
                true, false);


		p2p.discover(this, new BluetoothCallback()
		{
			@Override
			public void onSuccess(NetworkService networkService)
			{
				progressDialog.dismiss();
				// Stored on the application so other activities, such as the end-of-game screen,
				// fetch the same service.
				getOkeyApplication().setNetworkService(networkService);
				// The listener is registered before the request is sent, so the reply to
				// GetPlayersMessage reaches messageReceived.
				networkService.registerNetworkListener(CCMenuLayer.this);
				sendMessageToServer(GetPlayersMessage.create(getMyBluetoothAddress()));
			}

			@Override
			public void onFailure(int errorCode)
			{
				progressDialog.dismiss();
				makeToast(CCMenuLayer.this, getString(R.string.bt_failed_to_connect_to_server));
				finish();
			}
		});
	}

	private void onSeatSelected(int seat)
	{
		// The server's answer comes back as a ConnectResponseMessage, handled by
		// handleConnectResponse.
		sendMessageToServer(ConnectMessage.create(getMyBluetoothAddress(), getMyPlayerName(), seat));
	}

	@Override
	public void messageReceived(Message2 msg)
	{
		super.messageReceived(msg);

		// The first matching type wins; any other message is handled only by the base class.
		if (msg instanceof ConnectResponseMessage)
			handleConnectResponse((ConnectResponseMessage) msg);

		else if (msg instanceof GetPlayersResponseMessage)
			handleGetPlayersResponse((GetPlayersResponseMessage)msg);

		else if (msg instanceof LeaveNotification)
			handleLeaveMessage((LeaveNotification)msg);

		else if (msg instanceof ConnectNotificationMessage)
			handleConnectNotification((ConnectNotificationMessage) msg);

		else if (msg instanceof GameClosedMessage)
			handleGameClosedMessage((GameClosedMessage) msg);
	}

	private void handleGameClosedMessage(GameClosedMessage msg)
	{
		showInformationToastMessage(getString(R.string.game_closed));
		finish();
	}

	private void handleConnectNotification(final ConnectNotificationMessage msg)
	{
		// Toast and label changes are posted with runOnUiThread so they run on the UI thread
		// whatever thread delivers the message.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				int seat = msg.getSeat();
				String player = msg.getPlayer();

				makeToast(getApplicationContext(), getString(R.string.join_game_message, player));

				// Only seats 1 to 3 have a label updated; for any other seat only the toast
				// appears.
				switch(seat)
				{
				case 1:
					getButton(R.id.player_1_name).setText(player);
					break;

				case 2:
					getButton(R.id.player_2_name).setText(player);
					break;

				case 3:
					getButton(R.id.player_3_name).setText(player);
					break;
				}
			}
		});
	}

	private void handleLeaveMessage(final LeaveNotification msg)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				int seat = msg.getSeat();

				makeToast(getApplicationContext(), getString(R.string.leave_game_message, msg.getFriendlyName()));

				// Clears the seat's label; seats other than 1 to 3 only get the toast.
				switch(seat)
				{
				case 1:
					getButton(R.id.player_1_name).setText("");
					break;

				case 2:
					getButton(R.id.player_2_name).setText("");
					break;

				case 3:
					getButton(R.id.player_3_name).setText("");
					break;
				}
			}
		});
	}

	private void handleGetPlayersResponse(GetPlayersResponseMessage msg)
	{
		// Only the map's keys are read below: each taken seat from 0 to 3 gets the seated
		// background, and other keys are ignored.
		final Map<Integer, String> players = msg.getPlayers();

		runOnUiThread(new Runnable()
		{			
			// Suppresses the lint warning for View.setBackground, which needs API level 16.
			@SuppressLint("NewApi")
			@Override
			public void run()
			{
				Drawable background;

				if (players.containsKey(0))
				{
				   background = getResources().getDrawable(R.drawable.seted);
					getButton(R.id.player_0_name).setBackground(background);
				}

				if (players.containsKey(1))
				{
				   background = getResources().getDrawable(R.drawable.seted);
					getButton(R.id.player_1_name).setBackground(background);
				}

				if (players.containsKey(2))
				{
				   background = getResources().getDrawable(R.drawable.seted);
					getButton(R.id.player_2_name).setBackground(background);
				}

				if (players.containsKey(3))
				{
				    background = getResources().getDrawable(R.drawable.seted);
					getButton(R.id.player_3_name).setBackground(background);
				}
			}
		});		
	}

	private void handleConnectResponse(ConnectResponseMessage msg)
	{
		// On success the lobby finishes after launching the game, so Back from the game does not
		// return here.
		if (msg.isSuccess()) 
		{
			Intent intent = new Intent(this, CCMOkey.class);
			intent.putExtra("players", msg.getPlayers());
			intent.putExtra("my_seat", msg.getSeat());
			startActivity(intent);
			finish();
		} 
		else 
		{
			// On refusal the lobby stays open and an alert shows, so another seat can be tried.
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					AlertDialog alert = new AlertDialog.Builder(CCMenuLayer.this).create();
					alert.setTitle("");
					alert.setMessage(getString(R.string.join_game_error_message));
					alert.show();

				}
			});
		}
	}

	public void onEastSeatButtonClicked(View view)
	{
		onSeatSelected(EAST);
	}

	public void onSouthSeatButtonClicked(View view)
	{
		onSeatSelected(SOUTH);
	}

	public void onWestSeatButtonClicked(View view)
	{
		onSeatSelected(WEST);
	}
}
