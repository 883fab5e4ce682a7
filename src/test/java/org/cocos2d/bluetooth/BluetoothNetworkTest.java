/*
 * Runs BluetoothManager as host and as client over Robolectric's shadow adapter, devices and
 * sockets. Each simulated peer writes serialized objects into a socket's input feeder, while a
 * daemon thread started by drain deserializes what the code writes to the output sink into a
 * queue. Callback results and listener calls all go to the shared events queue, which await polls
 * while idling the main looper so that work posted there runs. tearDown terminates any service the
 * manager still holds and resets the device shadows before the next test.
 */
package org.cocos2d.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.cocos2d.messages.ConnectMessage;
import org.cocos2d.messages.ConnectNotificationMessage;
import org.cocos2d.messages.GameClosedMessage;
import org.cocos2d.messages.GetPlayersMessage;
import org.cocos2d.messages.MessageType;
import org.cocos2d.network.BluetoothCallback;
import org.cocos2d.network.Message2;
import org.cocos2d.network.SessionListener;
import org.cocos2d.network.NetworkService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;

/** Host and client roles of the Bluetooth layer over Robolectric's Bluetooth shadows. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothNetworkTest {
	/**
	 * Addresses of the two simulated remote devices; the host stamps these onto their messages in
	 * place of the address each client claims.
	 */
	private static final String A = "AA:AA:AA:AA:AA:01";
	private static final String B = "BB:BB:BB:BB:BB:02";

	/** Callback results (service or failure code) and listener calls, in arrival order. */
	private final BlockingQueue<Object> events = new LinkedBlockingQueue<Object>();
	private final BluetoothManager manager = new BluetoothManager();
	private Context context;
	private BluetoothAdapter adapter;

	/**
	 * onFailure adds a boxed Integer, so a test tells a failure code from a service by its type;
	 * here 1 comes with no adapter and 2 with no host found.
	 */
	private final BluetoothCallback callback = new BluetoothCallback() {
		public void onSuccess(NetworkService service) { events.add(service); }
		public void onFailure(int reason) { events.add(reason); }
	};
	private final SessionListener listener = new SessionListener() {
		public void messageReceived(Message2 message) { events.add(message); }
		// Loss is queued as a string holding the address, so one assertEquals checks both.
		public void connectionLost(String address) { events.add("lost " + address); }
	};

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
	}

	@After
	public void tearDown() {
		if (manager.server != null)
			manager.server.terminate();
		ShadowBluetoothDevice.reset();
	}

	@Test
	public void hostStampsClientMessagesAcksThemAndSendsToAllButOne() throws Exception {
		BluetoothServer host = startHost();
		BlockingQueue<Object> toA = new LinkedBlockingQueue<Object>();
		BlockingQueue<Object> toB = new LinkedBlockingQueue<Object>();
		ObjectOutputStream fromA = join(host, A, toA);
		ObjectOutputStream fromB = join(host, B, toB);

		// every client calls itself 02:00:00:00:00:00 (Android 6.0+); the host stamps the real address
		ConnectMessage hello = ConnectMessage.create("02:00:00:00:00:00", "Ali", 1);
		fromA.writeObject(hello);
		fromA.flush();
		// The host hands the message to the listener with A's real address and the name unchanged.
		ConnectMessage got = (ConnectMessage) await();
		assertEquals(A, got.getSourceAddress());
		assertEquals("Ali", got.getFriendlyName());
		// The ack comes back on A's own stream with the sequence id of the message it confirms.
		Message2 ack = next(toA);
		assertTrue(ack.isAck());
		assertEquals(hello.getSequenceId(), ack.getSequenceId());

		fromB.writeObject(ConnectMessage.create("02:00:00:00:00:00", "Veli", 2));
		fromB.flush();
		assertEquals(B, ((Message2) await()).getSourceAddress());
		assertTrue(next(toB).isAck());

		// Passing B excludes it: A gets the notification and then GAME_CLOSED, while B's first
		// message after its ack is GAME_CLOSED, which shows the notification skipped B.
		host.sendMessageToClients(ConnectNotificationMessage.create(host.getMyNetworkAddress(), "Veli", 2), B);
		host.sendMessageToClients(new GameClosedMessage());
		assertEquals(MessageType.CONNECT_NOTIFICATION, next(toA).getType());
		assertEquals(MessageType.GAME_CLOSED, next(toA).getType());
		assertEquals(MessageType.GAME_CLOSED, next(toB).getType());
	}

	@Test
	public void hostReportsConnectionLostWhenPeerCloses() throws Exception {
		BluetoothServer host = startHost();
		// deviceConnected stands in for an incoming connection; closing its feeder ends the host's
		// read, and the host reports the loss under A's address.
		BluetoothSocket socket = shadowOf(host.serverSocket).deviceConnected(adapter.getRemoteDevice(A));
		shadowOf(socket).getInputStreamFeeder().close();
		assertEquals("lost " + A, await());
	}

	@Test
	public void clientJoinsP2pHostFoundByDiscovery() throws Exception {
		manager.discover(context, callback);
		BluetoothDevice phone = adapter.getRemoteDevice(B);
		shadowOf(phone).setName("Phone");
		BluetoothDevice hostDevice = adapter.getRemoteDevice(A);
		shadowOf(hostDevice).setName("=p2p=Host");
		// Only the second device's name starts with =p2p=; handling the first must leave discovery
		// running.
		context.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, phone));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("still looking after a non-host device", adapter.isDiscovering());
		context.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, hostDevice));
		context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));

		// The manager keeps the client in the same field it uses for a host, and discovery is off
		// by the time it reports.
		NetworkService client = (NetworkService) await();
		assertSame(manager.server, client);
		assertFalse(client.isServer());
		assertFalse(adapter.isDiscovering());
		// The test expects this call to yield the socket the client connected with, and reads the
		// client's messages from its output sink.
		BluetoothSocket socket = hostDevice.createRfcommSocketToServiceRecord(BluetoothServer.APP_UUID);
		BlockingQueue<Object> toHost = new LinkedBlockingQueue<Object>();
		drain(shadowOf(socket).getOutputStreamSink(), toHost);
		client.sendMessageToServer(GetPlayersMessage.create(client.getMyNetworkAddress()));
		assertEquals(MessageType.GET_PLAYERS, next(toHost).getType());
		// The discovery-finished broadcast after the connection must not add a failure such as
		// code 2.
		assertTrue(events.isEmpty());
	}

	@Test
	public void discoveryReportsNoAdapterAndNoHost() throws Exception {
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		manager.discover(context, callback);
		// With no adapter, the failure arrives during discover itself, so a plain poll without
		// idling sees it; assertEquals boxes 1 to compare it with the Integer.
		assertEquals(1, events.poll());

		ShadowBluetoothAdapter.setIsBluetoothSupported(true);
		manager.discover(context, callback);
		context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		assertEquals(2, await());
	}

	private BluetoothServer startHost() throws Exception {
		shadowOf(adapter).setScanMode(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);
		shadowOf(adapter).setAddress("00:11:22:33:44:55");
		manager.enableBluetooth(context, callback);
		// enableBluetooth must report synchronously; otherwise poll returns null and assertSame
		// fails.
		BluetoothServer host = (BluetoothServer) events.poll();
		assertSame(manager.server, host);
		assertTrue(host.isServer());
		assertTrue(host.isConnected());
		host.registerNetworkListener(listener);
		return host;
	}

	/** Connects a device to the host: returns its stream to the host and collects what the host sends it. */
	private static ObjectOutputStream join(BluetoothServer host, String address, BlockingQueue<Object> received)
			throws Exception {
		BluetoothSocket socket = shadowOf(host.serverSocket)
				.deviceConnected(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address));
		drain(shadowOf(socket).getOutputStreamSink(), received);
		// ObjectOutputStream writes its stream header on construction, which an ObjectInputStream
		// on the host side must read first.
		return new ObjectOutputStream(shadowOf(socket).getInputStreamFeeder());
	}

	private static void drain(final InputStream in, final BlockingQueue<Object> received) {
		Thread reader = new Thread(() -> {
			try {
				// This is built on the reader thread because the ObjectInputStream constructor
				// blocks until the other side's stream header arrives.
				ObjectInputStream objects = new ObjectInputStream(in);
				while (true)
					received.add(objects.readObject());
			} catch (Exception e) {
				// stream ended
			}
		});
		reader.setDaemon(true);
		reader.start();
	}

	private static Message2 next(BlockingQueue<Object> received) throws InterruptedException {
		Message2 message = (Message2) received.poll(5, TimeUnit.SECONDS);
		assertNotNull("nothing received", message);
		return message;
	}

	/** Runs the main looper until a callback or listener call arrives. */
	private Object await() throws InterruptedException {
		// 500 rounds of 10 ms give about five seconds; idling in each round runs callbacks posted
		// to the main looper.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Object event = events.poll(10, TimeUnit.MILLISECONDS);
			if (event != null)
				return event;
		}
		throw new AssertionError("no event");
	}
}
