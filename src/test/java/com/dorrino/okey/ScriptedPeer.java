package com.dorrino.okey;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.cocos2d.messages.GetPlayersMessage;
import org.cocos2d.network.Message2;

/** The other phone in the Bluetooth tests: reads and writes serialized messages on a shadow socket. */
final class ScriptedPeer {
	final BlockingQueue<Message2> received = new LinkedBlockingQueue<Message2>();
	private final BlockingQueue<Message2> acks = new LinkedBlockingQueue<Message2>();
	private final ObjectOutputStream out;

	ScriptedPeer(BluetoothSocket socket) throws Exception {
		Thread reader = new Thread(() -> {
			try {
				ObjectInputStream objects = new ObjectInputStream(shadowOf(socket).getOutputStreamSink());
				while (true) {
					Message2 message = (Message2) objects.readObject();
					(message.isAck() ? acks : received).add(message);
				}
			} catch (Exception e) {
				// stream ended
			}
		});
		reader.setDaemon(true);
		reader.start();
		out = new ObjectOutputStream(shadowOf(socket).getInputStreamFeeder());
	}

	void send(Message2 message) throws Exception {
		out.writeObject(message);
		out.reset();
		out.flush();
	}

	void close() throws Exception {
		out.close();
	}

	/** Returns once the service has handled everything sent so far. */
	ScriptedPeer sync() throws Exception {
		Message2 marker = GetPlayersMessage.create("");
		send(marker);
		Message2 ack;
		do
			ack = acks.poll(5, TimeUnit.SECONDS);
		while (ack != null && ack.getSequenceId() != marker.getSequenceId());
		assertNotNull("no ack", ack);
		shadowOf(Looper.getMainLooper()).idle();
		return this;
	}

	/** Runs the main looper until the next message other than an ack arrives. */
	Message2 next() throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Message2 message = received.poll(10, TimeUnit.MILLISECONDS);
			if (message != null)
				return message;
		}
		throw new AssertionError("nothing received");
	}
}
