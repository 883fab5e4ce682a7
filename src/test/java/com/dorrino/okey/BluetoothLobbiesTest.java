/*
 * Runs the host lobby (CCActivityServer) and the join lobby (CCMenuLayer) against the
 * application's real Bluetooth service on Robolectric's Bluetooth shadows. A ScriptedPeer holds
 * the other end of each socket, sending messages and reading them with next(). setUp fixes the
 * local adapter's address and turns it on, and tearDown stops the P2P service and resets shadow
 * devices so no connection carries into the next test. Messages arrive on background threads, so
 * checks on the UI use waitFor, which idles the main looper with short real sleeps, while
 * lastToast idles first so pending toasts show.
 */
package com.dorrino.okey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.TextView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.cocos2d.bluetooth.BluetoothServer;
import org.cocos2d.messages.ConnectMessage;
import org.cocos2d.messages.ConnectNotificationMessage;
import org.cocos2d.messages.ConnectResponseMessage;
import org.cocos2d.messages.GameClosedMessage;
import org.cocos2d.messages.GetPlayersMessage;
import org.cocos2d.messages.LeaveMessage;
import org.cocos2d.messages.LeaveNotification;
import org.cocos2d.messages.MessageType;
import org.cocos2d.messages.StartGameMessage;
import org.cocos2d.messages.GetPlayersResponseMessage;
import org.cocos2d.network.Message2;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

/** Host and join lobbies with the real Bluetooth layer; a scripted peer on the shadows plays the other phone. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothLobbiesTest {
	/**
	 * HOST is the local adapter's own address; A, B and C are the joining phones.
	 */
	private static final String HOST = "00:11:22:33:44:55", A = "AA:AA:AA:AA:AA:01", B = "BB:BB:BB:BB:BB:02",
			C = "CC:CC:CC:CC:CC:03";

	private OkeyApplication app;
	private BluetoothAdapter adapter;

	@Before
	public void setUp() {
		app = (OkeyApplication) RuntimeEnvironment.getApplication();
		adapter = BluetoothAdapter.getDefaultAdapter();
		// The client tests connect to HOST, so the adapter's own address must match it.
		shadowOf(adapter).setAddress(HOST);
		shadowOf(adapter).setEnabled(true);
	}

	@After
	public void tearDown() {
		app.getP2PBluetooth().stop(app);
		ShadowBluetoothDevice.reset();
	}

	// ---- host lobby

	@Test
	public void hostWaitsForTheAdapterAndAsksForDiscoverabilityClosingOnRefusal() throws Exception {
		// The adapter starts off but already discoverable, so only the STATE_ON broadcast lets the
		// server start.
		shadowOf(adapter).setEnabled(false);
		shadowOf(adapter).setScanMode(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);
		CCActivityServer waiting = Robolectric.buildActivity(CCActivityServer.class).setup().get();
		assertNull("no server before the adapter is on", app.getNetworkService());
		app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE,
				BluetoothAdapter.STATE_ON));
		assertReady(waiting);

		// Only connectable, not discoverable: the lobby must ask for discoverability first.
		shadowOf(adapter).setScanMode(BluetoothAdapter.SCAN_MODE_CONNECTABLE);
		CCActivityServer refused = Robolectric.buildActivity(CCActivityServer.class).setup().get();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, shadowOf(refused).getNextStartedActivity().getAction());
		// A scan mode change that is still not discoverable counts as refusal: failure toast and
		// the lobby finishes.
		scanMode(BluetoothAdapter.SCAN_MODE_CONNECTABLE);
		assertEquals(app.getString(R.string.bt_failed_to_start_server), lastToast());
		assertTrue(refused.isFinishing());

		CCActivityServer granted = Robolectric.buildActivity(CCActivityServer.class).setup().get();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, shadowOf(granted).getNextStartedActivity().getAction());
		// The start button stays disabled until the discoverable broadcast arrives.
		assertFalse(granted.findViewById(R.id.start_bt_game_button).isEnabled());
		scanMode(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);
		assertReady(granted);
		assertFalse(granted.isFinishing());
	}

	@Test
	public void hostSendsSeatMapToAskerAloneApprovesFreeSeatAndRefusesTakenOne() throws Exception {
		// The seat map from GET_PLAYERS goes only to the peer that asked; a free seat is approved
		// and announced to the others, and a taken seat is refused.
		CCActivityServer lobby = host();
		ScriptedPeer a = join(A), b = join(B);
		a.send(ConnectMessage.create(A, "Ali", 1));
		ConnectResponseMessage approval = (ConnectResponseMessage) a.next();
		assertTrue(approval.isSuccess());
		assertEquals("Ali", approval.getPlayers().get(1));
		// Seat 1's layout gets a background once the seat is taken.
		assertNotNull(lobby.findViewById(R.id.dogu_linear_layout).getBackground());
		ConnectNotificationMessage joined = (ConnectNotificationMessage) b.next();
		assertEquals("Ali", joined.getPlayer());
		assertEquals(1, joined.getSeat());

		// Seat 0 carries the host player's name from the preferences.
		b.send(GetPlayersMessage.create(B));
		Map<Integer, String> players = ((GetPlayersResponseMessage) b.next()).getPlayers();
		assertEquals(app.getOkeyPreferences().getPlayer0Name(), players.get(0));
		assertEquals("Ali", players.get(1));
		b.send(ConnectMessage.create(B, "Veli", 1));
		assertFalse(((ConnectResponseMessage) b.next()).isSuccess());
		// Neither the map sent to B nor B's refusal reaches A, and the seat stays Ali's.
		assertTrue("the seat map went to the asker alone", a.received.isEmpty());
		assertEquals("Ali", app.getClientsUnmodifiable().get(1).getName());
	}

	@Test
	public void hostFreesTheSeatOnLeaveOrLostConnectionAndTellsTheOthers() throws Exception {
		CCActivityServer lobby = host();
		ScriptedPeer a = join(A), b = join(B), c = join(C);
		a.send(ConnectMessage.create(A, "Ali", 1));
		assertTrue(((ConnectResponseMessage) a.next()).isSuccess());
		// B first reads the notification of Ali's seat, queued before its own response.
		b.send(ConnectMessage.create(B, "Veli", 2));
		assertEquals(MessageType.CONNECT_NOTIFICATION, b.next().getType());
		assertTrue(((ConnectResponseMessage) b.next()).isSuccess());
		// C reads one notification for each of the two seats taken.
		assertEquals(MessageType.CONNECT_NOTIFICATION, c.next().getType());
		assertEquals(MessageType.CONNECT_NOTIFICATION, c.next().getType());

		a.send(LeaveMessage.create(A, "Ali", 1));
		assertEquals(1, ((LeaveNotification) c.next()).getSeat());
		assertNull(lobby.findViewById(R.id.dogu_linear_layout).getBackground());
		// Closing the socket without a leave message still produces a leave notification with
		// Veli's name and seat 2.
		b.close();
		LeaveNotification lost = (LeaveNotification) c.next();
		assertEquals("Veli", lost.getFriendlyName());
		assertEquals(2, lost.getSeat());
		assertNull(lobby.findViewById(R.id.guney_linear_layout).getBackground());

		c.send(ConnectMessage.create(C, "Can", 1));
		assertTrue("a freed seat can be taken again", ((ConnectResponseMessage) c.next()).isSuccess());
		// removeClient gives -1 for an address that is no longer seated.
		assertEquals(-1, app.removeClient(A)); // gone already: the seated Can stays
		assertEquals(1, app.getClientsUnmodifiable().size());
	}

	@Test
	public void hostStartDealsSendsStartGameAndOpensTheGameAsSeatZero() throws Exception {
		// The already-loaded preferences object is reloaded so the host's game properties carry
		// the gosterge option.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("server_indicator", true).commit();
		app.getOkeyPreferences().loadPreferences(app);
		CCActivityServer lobby = host();
		ScriptedPeer a = join(A);
		a.send(ConnectMessage.create(A, "Ali", 1));
		assertTrue(((ConnectResponseMessage) a.next()).isSuccess());

		lobby.findViewById(R.id.start_bt_game_button).performClick();
		StartGameMessage start = (StartGameMessage) a.next();
		assertEquals("dealt: 106 - indicator - 57 in hands", 48, start.getGameData().getStock().size());
		assertEquals("Ali", start.getPlayers().get(1));
		assertTrue("the host's gosterge option", start.getGameProperties().isGosterge());
		assertFalse(start.getGameProperties().isPair());
		Intent game = shadowOf(lobby).getNextStartedActivity();
		assertEquals(CCMOkey.class.getName(), game.getComponent().getClassName());
		// The host always plays seat 0 and gets the same seat map it sent in START_GAME.
		assertEquals(0, game.getIntExtra("my_seat", -1));
		assertEquals(start.getPlayers(), game.getSerializableExtra("players"));
		assertNotNull(game.getSerializableExtra("game_data"));
		assertNotNull(game.getSerializableExtra("game_properties"));
		assertTrue(lobby.isFinishing());
	}

	@Test
	public void hostBackAsksThenSendsGameClosedAndCloses() throws Exception {
		CCActivityServer lobby = host();
		ScriptedPeer a = join(A);
		// Back is consumed and only asks; nothing closes until the positive button, which sends
		// GAME_CLOSED to the joined peer.
		assertTrue(lobby.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(lobby.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(MessageType.GAME_CLOSED, a.next().getType());
		assertTrue(lobby.isFinishing());
	}

	// ---- join lobby

	@Test
	public void clientFindsHostAsksPlayersIsRefusedATakenSeatAndApprovedAFreeOne() throws Exception {
		// The scripted host wraps the client socket before the lobby opens, so it holds the other
		// end when the lobby connects.
		ScriptedPeer host = new ScriptedPeer(hostSocket());
		CCMenuLayer lobby = Robolectric.buildActivity(CCMenuLayer.class).setup().get();
		// Two devices are reported; the first message the host socket reads is GET_PLAYERS.
		found("BB:00:00:00:00:09", "Phone");
		found(HOST, "=p2p=Host");
		assertEquals(MessageType.GET_PLAYERS, host.next().getType());
		HashMap<Integer, String> players = new HashMap<Integer, String>();
		players.put(0, "Hakan");
		players.put(2, "Ayse");
		host.send(GetPlayersResponseMessage.create(HOST, players));
		// Seats 0 and 2 from the host's map are shown as taken and seats 1 and 3 as free.
		waitFor(() -> taken(lobby, R.id.player_2_name));
		assertTrue(taken(lobby, R.id.player_0_name));
		assertFalse(taken(lobby, R.id.player_1_name) || taken(lobby, R.id.player_3_name));

		// Buttons in the order seat 3, 2, 1, so buttons[3 - seat] matches the loop; the host
		// refuses seats 3 and 2 and approves seat 1.
		int[] buttons = { R.id.player_3_name, R.id.player_2_name, R.id.player_1_name };
		for (int seat = 3; seat >= 1; seat--) {
			lobby.findViewById(buttons[3 - seat]).performClick();
			ConnectMessage connect = (ConnectMessage) host.next();
			assertEquals(seat, connect.getSeat());
			// The client asks with its own player name from the preferences.
			assertEquals(app.getOkeyPreferences().getPlayer0Name(), connect.getFriendlyName());
			if (seat == 1) {
				players.put(1, connect.getFriendlyName());
				host.send(ConnectResponseMessage.create(HOST, players, 1, true));
			} else {
				host.send(ConnectResponseMessage.create(HOST, players, seat, false));
				waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && app.getString(R.string.join_game_error_message)
						.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
				// Cleared so the next refusal's dialog is not mistaken for this one.
				ShadowAlertDialog.reset();
			}
		}
		// Approval closes the lobby and opens the game as seat 1 with the host's seat map.
		waitFor(lobby::isFinishing);
		Intent game = shadowOf(lobby).getNextStartedActivity();
		assertEquals(CCMOkey.class.getName(), game.getComponent().getClassName());
		assertEquals(1, game.getIntExtra("my_seat", -1));
		assertEquals(players, game.getSerializableExtra("players"));
	}

	@Test
	public void clientShowsJoinsAndLeavesAndClosesWhenTheGameIsClosed() throws Exception {
		ScriptedPeer host = new ScriptedPeer(hostSocket());
		CCMenuLayer lobby = Robolectric.buildActivity(CCMenuLayer.class).setup().get();
		found(HOST, "=p2p=Host");
		// The lobby's GET_PLAYERS is read and left unanswered.
		host.next();
		// Seat 2's name view fills on a join notification and empties on a leave.
		TextView south = lobby.findViewById(R.id.player_2_name);
		host.send(ConnectNotificationMessage.create(HOST, "Ayse", 2));
		waitFor(() -> "Ayse".equals(south.getText().toString()));
		host.send(LeaveNotification.create(HOST, "Ayse", 2));
		waitFor(() -> south.getText().length() == 0);
		host.send(new GameClosedMessage());
		waitFor(lobby::isFinishing);
		assertEquals(app.getString(R.string.game_closed), lastToast());
	}

	@Test
	public void clientClosesWithItsToastWhenNoHostIsFoundOrTheConnectFails() throws Exception {
		CCMenuLayer lonely = Robolectric.buildActivity(CCMenuLayer.class).setup().get();
		// Discovery finishing with no host found closes the lobby with the connect-failure toast.
		app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		idle();
		assertTrue(lonely.isFinishing());
		assertEquals(app.getString(R.string.bt_failed_to_connect_to_server), lastToast());

		hostSocket().close(); // the shadow's connect() fails on a closed socket
		ShadowToast.reset();
		CCMenuLayer refused = Robolectric.buildActivity(CCMenuLayer.class).setup().get();
		found(HOST, "=p2p=Host");
		// The failed connect closes the lobby; idle() lets its toast show.
		waitFor(refused::isFinishing);
		idle();
		assertEquals(app.getString(R.string.bt_failed_to_connect_to_server), lastToast());
	}

	// ---- the scripted other phone

	/** A host lobby on an adapter that is on and discoverable: the server starts at once. */
	private CCActivityServer host() {
		// Set before building, so the server starts on creation with no discoverability request.
		shadowOf(adapter).setScanMode(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);
		CCActivityServer lobby = Robolectric.buildActivity(CCActivityServer.class).setup().get();
		assertReady(lobby);
		return lobby;
	}

	private void assertReady(CCActivityServer lobby) {
		assertEquals(app.getString(R.string.bt_server_ready), lastToast());
		assertTrue(lobby.findViewById(R.id.start_bt_game_button).isEnabled());
	}

	/** A phone connects to the host's server socket and says hello, so the host knows it before the test goes on. */
	private ScriptedPeer join(String address) throws Exception {
		// Reads the private serverSocket of the application's running server by reflection.
		Field field = BluetoothServer.class.getDeclaredField("serverSocket");
		field.setAccessible(true);
		BluetoothServerSocket serverSocket = (BluetoothServerSocket) field.get(app.getNetworkService());
		// The shadow's deviceConnected hands back the peer's end of a new connection from that
		// address.
		ScriptedPeer peer = new ScriptedPeer(shadowOf(serverSocket).deviceConnected(adapter.getRemoteDevice(address)));
		// A full GET_PLAYERS round trip shows the host has taken this peer in before the test goes
		// on.
		peer.send(GetPlayersMessage.create(address));
		assertEquals(MessageType.GET_PLAYERS_RESPONSE, peer.next().getType());
		return peer;
	}

	/** The one socket every client connect uses under the shadows; the scripted host holds its other end. */
	private BluetoothSocket hostSocket() throws IOException {
		return adapter.getRemoteDevice(HOST).createRfcommSocketToServiceRecord(UUID.randomUUID());
	}

	private void found(String address, String name) {
		BluetoothDevice device = adapter.getRemoteDevice(address);
		shadowOf(device).setName(name);
		app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
		idle();
	}

	private static boolean taken(Activity lobby, int button) {
		// Taken only when the background was created from R.drawable.seted; a null background is a
		// free seat.
		Drawable background = lobby.findViewById(button).getBackground();
		return background != null && shadowOf(background).getCreatedFromResId() == R.drawable.seted;
	}

	private void scanMode(int mode) {
		// Lets a test play the user's answer to the discoverability request through the scan-mode
		// broadcast.
		app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED).putExtra(BluetoothAdapter.EXTRA_SCAN_MODE, mode));
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 500 rounds of idling and 10 ms sleeps, about 5 seconds, let messages posted by
		// background threads reach the main looper; the final assert fails if the condition never
		// held.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			idle();
			Thread.sleep(10);
		}
		assertTrue("condition not reached", condition.getAsBoolean());
	}

	private static String lastToast() {
		// Idles first so a toast posted to the looper is shown; with no reset, an earlier toast
		// can still be the latest.
		idle();
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
	}
}
