package org.cocos2d.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.cocos2d.log.P2pLogger;
import org.cocos2d.network.AckMessage;
import org.cocos2d.network.ConnectionListener;
import org.cocos2d.network.Message2;
import org.cocos2d.network.ServerListener;
import org.cocos2d.network.SessionListener;
import org.cocos2d.network.NetworkService;

/**
 * The network service over RFCOMM, in either role: the host listens and accepts any number of
 * clients, a client connects to one host. Messages travel as serialized objects. Each connection
 * has one reader thread and one long-lived writer thread fed by a queue, so sends keep their
 * order and never block the caller. Listener calls are made on the main looper.
 */
public final class BluetoothServer implements NetworkService
{
	static final UUID APP_UUID = UUID.fromString("1e0362ee-c142-480e-9897-4a4bf3dc92fe");
	private static final String SERVICE_NAME = "p2p";

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Open connections keyed by the remote device address; a client holds only its host.
	 */
	private final Map<String, Connection> connections = new ConcurrentHashMap<String, Connection>();

	private volatile SessionListener listener;
	private volatile boolean server = false;
	private volatile boolean connected = false;
	private volatile boolean terminated = false;
	private String serverAddress;
	private Thread acceptThread;

	/**
	 * Package-visible so tests can connect devices to it.
	 */
	volatile BluetoothServerSocket serverSocket;

	/**
	 * Host role: listens for clients and reports to the listener whether it is accepting.
	 */
	public void startServer(final ServerListener serverListener)
	{
		server = true;
		try {
			serverSocket = BluetoothAdapter.getDefaultAdapter()
					.listenUsingRfcommWithServiceRecord(SERVICE_NAME, APP_UUID);
		}
		catch (IOException | SecurityException e)
		{
			P2pLogger.error("Bluetooth server could not listen", e);
			serverListener.initFailure();
			return;
		}
		connected = true;
		acceptThread = new Thread(new Runnable() {
			@Override
			public void run() {
				acceptClients();
			}
		}, "bt-accept");
		acceptThread.start();
		serverListener.acceptingConnections();
	}

	private void acceptClients()
	{
		try {
			while (!terminated)
			{
				BluetoothSocket socket = serverSocket.accept();
				open(socket, socket.getRemoteDevice().getAddress());
			}
		}
		catch (IOException e)
		{
			if (!terminated)
			{
				// the server itself failed: reported under its own address
				P2pLogger.error("Bluetooth server stopped accepting", e);
				connected = false;
				deliverConnectionLost(getMyNetworkAddress());
			}
		}
	}

	/**
	 * Client role: connects to the host on a background thread and reports the outcome.
	 */
	public void connect(final BluetoothDevice device, final ConnectionListener connectionListener)
	{
		server = false;
		serverAddress = device.getAddress();
		new Thread(new Runnable() {
			@Override
			public void run() {
				BluetoothSocket socket = null;
				try {
					socket = device.createRfcommSocketToServiceRecord(APP_UUID);
					socket.connect();
				}
				catch (IOException | SecurityException e)
				{
					P2pLogger.error("Connection to " + serverAddress + " failed", e);
					closeQuietly(socket);
					connectionListener.connectionFailed();
					return;
				}
				if (terminated)
				{
					// terminated while connecting
					closeQuietly(socket);
					return;
				}
				open(socket, serverAddress);
				connected = true;
				connectionListener.connectionEstablished();
			}
		}, "bt-connect").start();
	}

	private void open(final BluetoothSocket socket, final String address)
	{
		Connection connection = new Connection(socket, address);
		Connection previous = connections.put(address, connection);
		if (previous != null)
		{
			previous.close();
		}
		connection.start();
		P2pLogger.info("Connected to " + address);
	}

	public boolean isConnected()
	{
		return connected;
	}

	/**
	 * Closes the server socket and every connection, and stops their threads. No
	 * connectionLost is reported for them.
	 */
	public void terminate()
	{
		terminated = true;
		connected = false;
		if (serverSocket != null)
		{
			try {
				serverSocket.close();
			}
			catch (IOException e)
			{
				// already closed
			}
		}
		if (acceptThread != null)
		{
			acceptThread.interrupt();
		}
		List<Connection> open = new ArrayList<Connection>(connections.values());
		connections.clear();
		for (Connection connection : open)
		{
			connection.close();
		}
	}

	@Override
	public void registerNetworkListener(SessionListener listener)
	{
		this.listener = listener;
	}

	@Override
	public boolean isServer()
	{
		return server;
	}

	@Override
	public void sendMessageToClients(Message2 message, String exceptAddress)
	{
		Message2 copy = snapshot(message);
		for (Connection connection : connections.values())
		{
			if (!connection.address.equals(exceptAddress))
			{
				connection.send(copy);
			}
		}
	}

	@Override
	public void sendMessageToClients(Message2 message)
	{
		sendMessageToClients(message, null);
	}

	@Override
	public void sendMessageToServer(Message2 message)
	{
		sendMessageToClient(serverAddress, message);
	}

	@Override
	public void sendMessageToClient(String address, Message2 message)
	{
		Connection connection = address == null ? null : connections.get(address);
		if (connection == null)
		{
			P2pLogger.warn("No connection to " + address + ", message dropped: " + message);
			return;
		}
		connection.send(snapshot(message));
	}

	@Override
	public String getMyNetworkAddress()
	{
		return BluetoothAdapter.getDefaultAdapter().getAddress();
	}

	/**
	 * Copies the message as it is now: the writer thread sends later, while the caller may go on
	 * changing the game objects the message refers to.
	 */
	private static Message2 snapshot(Message2 message)
	{
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(message);
			out.close();
			return (Message2) new ObjectInputStream(
					new ByteArrayInputStream(bytes.toByteArray())).readObject();
		}
		catch (IOException | ClassNotFoundException e)
		{
			throw new IllegalArgumentException("Message cannot be serialized: " + message, e);
		}
	}

	private static void closeQuietly(BluetoothSocket socket)
	{
		if (socket != null)
		{
			try {
				socket.close();
			}
			catch (IOException e)
			{
				// already closed
			}
		}
	}

	private void received(Connection connection, Message2 message)
	{
		if (message.isAck())
		{
			P2pLogger.debug("Ack from " + connection.address + " seq=" + message.getSequenceId());
			return;
		}
		if (server)
		{
			// the sender's own idea of its address is not reliable
			message.setSourceAddress(connection.address);
		}
		connection.send(new AckMessage(message));
		deliverMessage(message);
	}

	private void lost(Connection connection)
	{
		// only the first failure of a connection still in the table is reported
		if (connections.remove(connection.address, connection))
		{
			connection.close();
			P2pLogger.info("Connection lost: " + connection.address);
			deliverConnectionLost(connection.address);
		}
	}

	private void deliverMessage(final Message2 message)
	{
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				SessionListener current = listener;
				if (current != null)
				{
					current.messageReceived(message);
				}
			}
		});
	}

	private void deliverConnectionLost(final String address)
	{
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				SessionListener current = listener;
				if (current != null)
				{
					current.connectionLost(address);
				}
			}
		});
	}

	/**
	 * One socket with its reader and writer threads. The object streams are opened on those
	 * threads, so opening never blocks the accept or connect thread.
	 */
	private final class Connection
	{
		final String address;
		private final BluetoothSocket socket;
		private final BlockingQueue<Message2> outgoing = new LinkedBlockingQueue<Message2>();
		private final Thread reader;
		private final Thread writer;

		Connection(final BluetoothSocket socket, final String address)
		{
			this.socket = socket;
			this.address = address;
			reader = new Thread(new Runnable() {
				@Override
				public void run() {
					read();
				}
			}, "bt-reader " + address);
			writer = new Thread(new Runnable() {
				@Override
				public void run() {
					write();
				}
			}, "bt-writer " + address);
		}

		void start()
		{
			writer.start();
			reader.start();
		}

		void send(Message2 message)
		{
			outgoing.add(message);
		}

		private void read()
		{
			try {
				ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
				while (!Thread.currentThread().isInterrupted())
				{
					received(this, (Message2) in.readObject());
				}
			}
			catch (IOException | ClassNotFoundException | ClassCastException e)
			{
				P2pLogger.debug("Reader of " + address + " ends: " + e);
			}
			lost(this);
		}

		private void write()
		{
			try {
				ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
				out.flush();
				while (true)
				{
					Message2 message = outgoing.take();
					out.writeObject(message);
					// the next message may hold the same objects in a new state
					out.reset();
					out.flush();
				}
			}
			catch (InterruptedException e)
			{
				return;
			}
			catch (IOException e)
			{
				P2pLogger.debug("Writer of " + address + " ends: " + e);
			}
			lost(this);
		}

		void close()
		{
			try {
				socket.getOutputStream().close();
			}
			catch (IOException e)
			{
				// already closed
			}
			try {
				socket.getInputStream().close();
			}
			catch (IOException e)
			{
				// already closed
			}
			closeQuietly(socket);
			reader.interrupt();
			writer.interrupt();
		}
	}
}
