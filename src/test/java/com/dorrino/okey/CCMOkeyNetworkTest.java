/*
 * Drives the multiplayer game activity as host, with scripted clients seated on its Bluetooth
 * server socket, or as client, connected to a scripted host, and checks the messages each side
 * sends and the game state it keeps. setUp enables the shadow adapter under a fixed host address
 * and installs one BluetoothServer as the application's network service; tearDown terminates that
 * service and resets the shadow devices. Host tests seat their peers before calling openHost,
 * because openHost names the seats from the application's seated clients. Moves are made by
 * synthetic touch drags on the game view, and peers are synced or the main looper idled before
 * state is asserted.
 */
package com.dorrino.okey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.badlogic.gdx.utils.SeatedClient;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.cocos2d.actions.base.CCBoardActivity;
import org.cocos2d.bluetooth.BluetoothServer;
import org.cocos2d.messages.ConnectNotificationMessage;
import org.cocos2d.messages.DropMessage;
import org.cocos2d.messages.DropNotification;
import org.cocos2d.messages.GameClosedMessage;
import org.cocos2d.messages.GameFinishedMessage;
import org.cocos2d.messages.GameFinishedNotification;
import org.cocos2d.messages.GetPlayersMessage;
import org.cocos2d.messages.LeaveMessage;
import org.cocos2d.messages.LeaveNotification;
import org.cocos2d.messages.MessageType;
import org.cocos2d.messages.PickDroppedMessage;
import org.cocos2d.messages.PickNewMessage;
import org.cocos2d.messages.PickNewNotification;
import org.cocos2d.messages.RestartGameMessage;
import org.cocos2d.messages.StartGameMessage;
import org.cocos2d.network.ConnectionListener;
import org.cocos2d.network.Message2;
import org.cocos2d.network.ServerListener;
import org.cocos2d.okey.Card;
import org.cocos2d.okey.Dealer;
import org.cocos2d.okey.GameData;
import org.cocos2d.okey.GameProperties;
import org.cocos2d.okey.Player;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The shared game screen against scripted peers on Robolectric's Bluetooth shadows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class CCMOkeyNetworkTest {
	/**
	 * Device addresses of the two scripted clients, Ali and Veli; every message those clients send
	 * carries A or B as its sender address.
	 */
	private static final String A = "AA:AA:AA:AA:AA:01";
	private static final String B = "BB:BB:BB:BB:BB:02";
	/**
	 * Address given to this phone's shadow adapter; in the client tests it is also the remote
	 * device the phone connects to and the sender of the scripted host's messages.
	 */
	private static final String HOST = "00:11:22:33:44:55";

	/**
	 * Shared by the helpers: seat() records clients here, and openHost reads them back to name the
	 * seats.
	 */
	private final OkeyApplication app = (OkeyApplication) RuntimeEnvironment.getApplication();
	/**
	 * One service per test instance: seat() starts it as a server at most once, connectClient uses
	 * it to connect out, and tearDown terminates it.
	 */
	private final BluetoothServer service = new BluetoothServer();
	private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

	@Before
	public void setUp() {
		// Set before the service is installed, so every test starts with an enabled adapter that
		// reports HOST as its address.
		shadowOf(adapter).setEnabled(true);
		shadowOf(adapter).setAddress(HOST);
		app.setNetworkService(service);
	}

	@After
	public void tearDown() {
		service.terminate();
		// Clears the shadow device state, so devices created for the fixed addresses in one test
		// do not carry into the next.
		ShadowBluetoothDevice.reset();
	}

	@Test
	public void hostRelaysTheTurnHolderMovesAndLetsTheBotsAnswer() throws Exception {
		GameData data = Dealer.deal(0);
		// only seat 2 holds the indicator: its copies become a king of the next suit
		Card other = Card.of(data.getIndicator().getSuit() % 4 + 1, 13);
		// suit % 4 + 1 maps suits 1 to 3 onto 2 to 4 and wraps 4 back to 1; replacing in every
		// hand and then in the stock removes each copy before one is put back.
		for (List<Card> tiles : data.getPlayerSeries())
			Collections.replaceAll(tiles, data.getIndicator(), other);
		Collections.replaceAll(data.getStock(), data.getIndicator(), other);
		data.getPlayerSeries().get(2).set(0, data.getIndicator());
		GameProperties props = props(7, false);
		// Turns on indicator scoring, which the score assertion below checks against the initial
		// score of 7.
		props.setGosterge(true);
		ScriptedPeer ali = seat(1, A, "Ali");
		ScriptedPeer veli = seat(3, B, "Veli");
		// The activity's data is read again, so the later assertions check the state the host
		// plays on rather than the object put into the intent.
		CCMOkey host = openHost(props, data);
		data = host.gameData();

		// the lobby's score, less one for each seat but the one that shows the indicator
		assertEquals("[6, 6, 7, 6]", scores(host));
		// No client sits at seat 2, so the host plays that seat as a bot.
		assertTrue(host.game().getPlayers().get(2).isBot());

		// The host holds seat 0 and the opening turn, so its discard goes to both clients as a
		// drop notification from seat 0.
		discardFirstTile(host);
		Message2 drop = ali.next();
		assertEquals(MessageType.DROP_NOTIFICATION, drop.getType());
		assertEquals(0, drop.getPlayerIndex());
		assertEquals(MessageType.DROP_NOTIFICATION, veli.next().getType());

		// Veli moves out of turn, then Ali draws: only Ali's draw reaches Veli
		veli.send(DropMessage.create(B, 3, data.getPlayerSeries().get(3).get(0)));
		ali.send(PickNewMessage.create(A, 1, data.getStock().get(0)));
		assertEquals(1, ((PickNewNotification) veli.next()).getPlayerIndex());
		// Fourteen dealt tiles plus the one drawn make 15, which shows the draw was applied to
		// seat 1's hand.
		assertEquals(15, data.getPlayerSeries().get(1).size());

		// a tile Ali does not hold is refused; its own tile is discarded, relayed, and the bot at seat 2 answers
		ali.send(DropMessage.create(A, 1, data.getIndicator()));
		Card mine = data.getPlayerSeries().get(1).get(0);
		ali.send(DropMessage.create(A, 1, mine));
		assertEquals(mine, ((DropNotification) veli.next()).getPiece());
		// After relaying Ali's discard, the host sends Ali a message from the bot at seat 2,
		// followed by that bot's drop.
		assertEquals(2, ali.next().getPlayerIndex());
		drop = ali.next();
		assertEquals(MessageType.DROP_NOTIFICATION, drop.getType());
		assertEquals(2, drop.getPlayerIndex());
		// The bot's discard passes the turn to seat 3, and Ali's hand is back to 14 tiles.
		assertEquals(3, data.getTurn());
		assertEquals(14, data.getPlayerSeries().get(1).size());
	}

	@Test
	public void hostDealsTheNextRoundWhenTheStockRunsOut() throws Exception {
		GameData data = Dealer.deal(0);
		// Leaves one tile in the stock, so Ali's draw empties it and the round ends on Ali's
		// discard.
		data.getStock().subList(1, data.getStock().size()).clear();
		ScriptedPeer ali = seat(1, A, "Ali");
		CCMOkey host = openHost(props(21, false), data);
		discardFirstTile(host);
		// Reads off Ali's copy of the host's opening drop, so the next message read is the
		// restart.
		ali.next();
		ali.send(PickNewMessage.create(A, 1, host.gameData().getStock().get(0)));
		ali.send(DropMessage.create(A, 1, host.gameData().getPlayerSeries().get(1).get(0)));

		RestartGameMessage restart = (RestartGameMessage) ali.next();
		assertTrue(restart.isPiecesExhausted());
		// the next seat starts the new round, the host plays on the data it sent
		assertEquals(1, restart.getGameData().getTurn());
		// In the host's new data seat 1, the starting seat, holds 15 tiles, and the host's stock
		// equals the one it sent, so both sides play the same round.
		assertEquals(15, host.gameData().getPlayerSeries().get(1).size());
		assertEquals(restart.getGameData().getStock(), host.gameData().getStock());
	}

	@Test
	public void clientFinishScoresThePairRoundAndAZeroScoreOpensTheScoreboard() throws Exception {
		ScriptedPeer ali = seat(1, A, "Ali");
		ScriptedPeer veli = seat(3, B, "Veli");
		// Pair mode with an initial score of 2, low enough that the losing pair can reach zero or
		// below in one round.
		CCMOkey host = openHost(props(2, true), Dealer.deal(0));
		List<Card> hand = host.gameData().getPlayerSeries().get(1);
		// Ali declares with its first tile as the finishing piece; subList(1, 14) takes indices 1
		// to 13, the other 13 tiles, as a single series.
		ali.send(GameFinishedMessage.create(A, 1, hand.get(0), Arrays.asList(new ArrayList<Card>(hand.subList(1, 14)))));

		assertEquals(1, ((GameFinishedNotification) veli.next()).getWinnerIndex());
		// Ali's partner at seat 3 keeps its score, the other pair loses the round's points
		List<Player> players = host.game().getPlayers();
		assertEquals(2, players.get(3).getScore());
		// Seats 0 and 2 lose the same amount and, starting from 2, end at zero or below; the test
		// then expects the end-of-round result to lead on to the scoreboard.
		assertTrue(players.get(0).getScore() <= 0 && players.get(0).getScore() == players.get(2).getScore());
		// The end-of-round screen is started for a result; handing RESULT_OK back lets the host
		// start the scoreboard and finish itself.
		Intent endOfRound = shadowOf(host).getNextStartedActivityForResult().intent;
		assertEquals(CCEOFGame.class.getName(), endOfRound.getComponent().getClassName());

		shadowOf(host).receiveResult(endOfRound, Activity.RESULT_OK, new Intent());
		assertEquals(CCBoardActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		assertTrue(host.isFinishing());
	}

	@Test
	public void hostBotsALeaverOrALostClientAndClosesTheGameOnBack() throws Exception {
		ScriptedPeer ali = seat(1, A, "Ali");
		ScriptedPeer veli = seat(2, B, "Veli");
		CCMOkey host = openHost(props(21, false), Dealer.deal(0));
		// Drains the host's opening drop from both peers, so their next reads begin the leave
		// sequence.
		discardFirstTile(host);
		ali.next();
		veli.next();

		// Ali leaves on its turn: its seat becomes a bot under the default name and draws and discards
		ali.send(LeaveMessage.create(A, "Ali", 1));
		// Ali's seat was on turn when it left, so Veli gets the new bot's draw and its seat-1
		// discard before the leave notice.
		assertEquals(MessageType.PICK_NEW_NOTIFICATION, veli.next().getType());
		assertEquals(1, veli.next().getPlayerIndex());
		assertEquals(1, ((LeaveNotification) veli.next()).getSeat());
		assertEquals("Oyuncu 1", host.game().getPlayers().get(1).getPlayerName());
		assertTrue(host.game().getPlayers().get(1).isBot());

		// a device that never sat down drops out, then Veli's connection is lost on its turn
		seat(-1, "CC:CC:CC:CC:CC:03", "Cem").close();
		veli.close();
		// Skips any bot moves that reach Ali until the leave notice for Veli's seat arrives.
		Message2 message;
		do
			message = ali.next();
		while (message.getType() != MessageType.LEAVE_NOTIFICATION);
		assertEquals(2, ((LeaveNotification) message).getSeat());
		assertTrue(host.game().getPlayers().get(2).isBot());
		// With seats 1, 2 and 3 all played by bots, play runs round to the host at seat 0 and
		// waits there.
		assertEquals(0, host.gameData().getTurn());

		// Back opens a confirm dialog; its positive button closes the game, which sends
		// GAME_CLOSED to the peer still connected and finishes the activity.
		host.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(MessageType.GAME_CLOSED, ali.next().getType());
		assertTrue(host.isFinishing());
	}

	@Test
	public void hostTableShowsItsRefusalAndNewGameDealsForTheWholeTable() throws Exception {
		ScriptedPeer ali = seat(1, A, "Ali");
		CCMOkey host = openHost(props(21, false), Dealer.deal(0));
		MainGameController view = host.getOkeyView();
		// Drags the first rack tile onto the left info area; with an unfinished hand the host
		// refuses it and shows the toast text asserted below.
		drag(view, view.dim.offsetX + view.dim.cellWidth / 2f, view.dim.boardRect.top + view.dim.cellSize / 2f,
				view.dim.leftInfoRect.centerX(), view.dim.leftInfoRect.centerY());
		assertEquals("Eliniz Halen Bitmemistir.",
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());

		// The new-game button deals again for the whole table and sends the restart to Ali.
		host.findViewById(R.id.okeynewgame).performClick();
		RestartGameMessage restart = (RestartGameMessage) ali.next();
		// seat 1, Ali, starts the new round on the data the host plays on
		assertEquals(1, restart.getGameData().getTurn());
		assertEquals(15, host.gameData().getPlayerSeries().get(1).size());
		assertEquals(restart.getGameData().getStock(), host.gameData().getStock());
	}

	@Test
	public void clientSortButtonsRegroupItsOwnRackAndSendNothing() throws Exception {
		ScriptedPeer server = connectClient();
		CCMOkey client = openClient();
		GameData data = Dealer.deal(0);
		// Fixes the indicator, so how the rack groups does not depend on the random deal.
		data.setIndicator(Card.of(2, 13));
		// Seat 1 gets two pairs, 1-3 and 3-7, and two runs, 1-3 to 1-5 and 3-7 to 3-9, that share
		// tiles with those pairs.
		data.getPlayerSeries().set(1, new ArrayList<Card>(Arrays.asList(Card.of(1, 3), Card.of(1, 3), Card.of(3, 7),
				Card.of(3, 7), Card.of(1, 4), Card.of(1, 5), Card.of(3, 8), Card.of(3, 9), Card.of(4, 11),
				Card.of(4, 2), Card.of(2, 6), Card.of(2, 10), Card.of(1, 12), Card.of(3, 12))));
		server.send(start(data));
		server.sync();
		// Clears what the client sent during start, so the final check sees only traffic caused by
		// the sort buttons.
		server.received.clear();

		client.findViewById(R.id.okeyciftdiz).performClick();
		// myPiecesArray is the rack's cell array, read by reflection; null marks an empty cell
		// between groups.
		Card[] rack = ReflectionHelpers.getField(client.getOkeyView(), "myPiecesArray");
		// The pair sort puts each pair in two cells, followed by one empty cell.
		assertEquals(Arrays.asList(Card.of(1, 3), Card.of(1, 3), null, Card.of(3, 7), Card.of(3, 7), null),
				Arrays.asList(rack).subList(0, 6));
		client.findViewById(R.id.okeyseridiz).performClick();
		rack = ReflectionHelpers.getField(client.getOkeyView(), "myPiecesArray");
		List<Card> firstSeries = Arrays.asList(rack).subList(0, 4);
		// Either run is accepted in the first four cells, followed by one empty cell.
		assertTrue(firstSeries.toString(),
				firstSeries.equals(Arrays.asList(Card.of(1, 3), Card.of(1, 4), Card.of(1, 5), null))
						|| firstSeries.equals(Arrays.asList(Card.of(3, 7), Card.of(3, 8), Card.of(3, 9), null)));
		server.sync();
		// A second sync finds nothing received, so sorting stays on the client.
		assertTrue(server.received.isEmpty());
	}

	@Test
	public void clientSetsUpOnStartFollowsTheTableAndSendsItsOwnMoves() throws Exception {
		ScriptedPeer server = connectClient();
		CCMOkey client = openClient();
		// The host announces Veli at seat 2, and the client's player list grows to four with that
		// name in place.
		server.send(ConnectNotificationMessage.create(HOST, "Veli", 2));
		server.sync();
		assertEquals(4, client.game().getPlayers().size());
		assertEquals("Veli", client.game().getPlayers().get(2).getPlayerName());

		GameData data = Dealer.deal(0);
		Card hostTile = data.getPlayerSeries().get(0).get(0);
		// start(data) carries props(7, false), so every seat starts at 7; the host's drop from
		// seat 0 then passes the turn to the client at seat 1.
		server.send(start(data));
		server.send(DropNotification.create(HOST, 0, hostTile));
		server.sync();
		// the host's score setting and the host's discard reach the client's copy
		assertEquals("[7, 7, 7, 7]", scores(client));
		assertEquals(1, client.gameData().getTurn());

		// the client takes the host's discard onto a free cell and discards its first tile
		MainGameController view = client.getOkeyView();
		// Takes the host's discard from the bottom-left corner onto the last rack column at the
		// board's bottom, which the host learns of as a PickDroppedMessage for that tile.
		drag(view, view.dim.bottomLeftCorner.centerX(), view.dim.bottomLeftCorner.centerY(),
				view.dim.offsetX + (view.dim.columns - 0.5f) * view.dim.cellWidth, view.dim.boardRect.bottom - 2);
		assertEquals(hostTile, ((PickDroppedMessage) server.next()).getPiece());
		discardFirstTile(client);
		assertEquals(1, ((DropMessage) server.next()).getPlayerIndex());

		// a bot's draw and discard, as the host tells them
		Card top = data.getStock().get(0);
		server.send(PickNewNotification.create(HOST, 2, top));
		server.send(DropNotification.create(HOST, 2, top));
		server.sync();
		assertEquals(3, client.gameData().getTurn());
		assertEquals(top, client.gameData().getDiscards().get(2).get(0));

		// the next round dealt by the host: the client starts it with a tile from its new hand
		GameData next = Dealer.deal(1);
		server.send(RestartGameMessage.create(next));
		server.sync();
		discardFirstTile(client);
		assertTrue(next.getPlayerSeries().get(1).contains(((DropMessage) server.next()).getPiece()));
	}

	@Test
	public void clientEndsTheRoundTakesTheNextOneDealtMeanwhileAndClosesWithTheGame() throws Exception {
		ScriptedPeer server = connectClient();
		// The controller is kept, so the activity can be paused and resumed after the end screen
		// returns.
		ActivityController<CCMOkey> controller = Robolectric.buildActivity(CCMOkey.class, clientIntent()).setup();
		CCMOkey client = controller.get();
		GameData data = Dealer.deal(0);
		server.send(start(data));
		List<Card> hand = data.getPlayerSeries().get(0);
		// The host at seat 0 finishes with its first tile, the other 14 forming one series; the
		// client applies the round, and its own score falls below 7.
		server.send(GameFinishedNotification.create(HOST, 0, hand.get(0), Arrays.asList(new ArrayList<Card>(hand.subList(1, 15)))));
		server.sync();
		assertTrue(client.game().getPlayers().get(1).getScore() < 7);
		Intent endOfRound = shadowOf(client).getNextStartedActivityForResult().intent;

		// the next round arrives while the end-of-round screen is open
		CCEOFGame endScreen = Robolectric.buildActivity(CCEOFGame.class, endOfRound).setup().get();
		GameData next = Dealer.deal(1);
		server.send(RestartGameMessage.create(next));
		server.sync();
		// Pressing return sets the end screen's result, which is then handed back to the client
		// before it resumes.
		endScreen.findViewById(R.id.returnToGameButton).performClick();
		shadowOf(client).receiveResult(endOfRound, Activity.RESULT_OK, shadowOf(endScreen).getResultIntent());
		controller.pause().resume();

		// the client opens the new round: its discard comes from the newly dealt hand
		discardFirstTile(client);
		assertTrue(next.getPlayerSeries().get(1).contains(((DropMessage) server.next()).getPiece()));

		// The host closing the game finishes the client.
		server.send(new GameClosedMessage());
		server.sync();
		assertTrue(client.isFinishing());
	}

	@Test
	public void clientBackSendsLeaveAndALostHostClosesTheGame() throws Exception {
		ScriptedPeer server = connectClient();
		CCMOkey client = openClient();
		// Back and the positive button send a leave for seat 1 and finish the activity.
		client.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(1, ((LeaveMessage) server.next()).getSeat());
		assertTrue(client.isFinishing());

		// A second activity on the same connection; closing the scripted host's socket must finish
		// it.
		CCMOkey again = openClient();
		server.close();
		// Polls for up to about five seconds, idling the main looper on each pass so work posted
		// there after the connection is lost can run.
		for (int i = 0; i < 500 && !again.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(again.isFinishing());
	}

	/** Seats a scripted client at the host and connects its device. */
	private ScriptedPeer seat(int seat, String address, String name) throws Exception {
		// The server starts only once per test; later calls reuse its listening socket.
		if (!service.isServer()) {
			shadowOf(adapter).setScanMode(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);
			service.startServer(new ServerListener() {
				public void initFailure() {}
				public void acceptingConnections() {}
			});
		}
		// A negative seat connects a device that never sits at the table, as the leaver test does
		// with Cem.
		if (seat >= 0)
			app.clientSeatsAtTable(seat, new SeatedClient(address, name));
		// The private serverSocket is read by reflection so that its shadow can accept a
		// connection from the given address.
		Field field = BluetoothServer.class.getDeclaredField("serverSocket");
		field.setAccessible(true);
		BluetoothSocket socket = shadowOf((BluetoothServerSocket) field.get(service))
				.deviceConnected(adapter.getRemoteDevice(address));
		return new ScriptedPeer(socket).sync();
	}

	/** Connects this phone as a client to a scripted host. */
	private ScriptedPeer connectClient() throws Exception {
		BluetoothDevice host = adapter.getRemoteDevice(HOST);
		service.connect(host, new ConnectionListener() {
			public void connectionEstablished() {}
			public void connectionFailed() {}
		});
		// Waits up to about five seconds for the service to report a connection before the host's
		// end of the link is made.
		for (int i = 0; i < 500 && !service.isConnected(); i++)
			Thread.sleep(10);
		// The scripted host talks over a socket made from the HOST device.
		BluetoothSocket socket = host.createRfcommSocketToServiceRecord(UUID.randomUUID());
		return new ScriptedPeer(socket).sync();
	}

	/** Opens the game as the client lobby does on its seat's approval. */
	private CCMOkey openClient() {
		return Robolectric.buildActivity(CCMOkey.class, clientIntent()).setup().get();
	}

	private Intent clientIntent() {
		// The client starts knowing only the host at seat 0 and itself at seat 1; other seats
		// arrive later by notification.
		HashMap<Integer, String> players = new HashMap<Integer, String>();
		players.put(0, "Host");
		players.put(1, "Me");
		return new Intent(app, CCMOkey.class).putExtra("players", players).putExtra("my_seat", 1);
	}

	private static StartGameMessage start(GameData data) {
		HashMap<Integer, String> players = new HashMap<Integer, String>();
		players.put(0, "Host");
		players.put(1, "Me");
		// Scores start at 7 with no pairs, and the players map matches the one in clientIntent.
		return StartGameMessage.create(data, players, props(7, false));
	}

	/** Opens the game as the host lobby does, with every seated client in the players map. */
	private CCMOkey openHost(GameProperties props, GameData data) {
		HashMap<Integer, String> players = new HashMap<Integer, String>();
		players.put(0, "Host");
		// Every client seated by seat() appears under its own name, so seats must be filled before
		// this is called.
		for (int seat : app.getClientsUnmodifiable().keySet())
			players.put(seat, app.getClientsUnmodifiable().get(seat).getName());
		Intent intent = new Intent(app, CCMOkey.class).putExtra("game_properties", props).putExtra("players", players)
				.putExtra("my_seat", 0).putExtra("game_data", data);
		CCMOkey activity = Robolectric.buildActivity(CCMOkey.class, intent).setup().get();
		// Idling lets the work posted while the activity starts run before the activity is
		// returned.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static GameProperties props(int initialScore, boolean pair) {
		GameProperties props = new GameProperties();
		props.setInitialScore(initialScore);
		props.setPair(pair);
		return props;
	}

	private static String scores(CCMOkey activity) {
		// Formats the scores as List.toString would, for example [6, 6, 7, 6].
		StringBuilder s = new StringBuilder();
		for (Player player : activity.game().getPlayers())
			s.append(s.length() == 0 ? "[" : ", ").append(player.getScore());
		return s.append("]").toString();
	}

	/** Drags the first tile of the rack onto the player's discard corner. */
	private static void discardFirstTile(CCMOkey activity) {
		MainGameController view = activity.getOkeyView();
		// The rack's first cell is half a cell right of offsetX and half a cell below
		// boardRect.top; bottomRightCorner is where the drop ends.
		drag(view, view.dim.offsetX + view.dim.cellWidth / 2f, view.dim.boardRect.top + view.dim.cellSize / 2f,
				view.dim.bottomRightCorner.centerX(), view.dim.bottomRightCorner.centerY());
	}

	private static void drag(MainGameController view, float x0, float y0, float x1, float y1) {
		// Sends a down, one move straight to the target and an up at the target, with event times
		// 0, 10 and 20 ms.
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x1, y1, 0));
	}
}
