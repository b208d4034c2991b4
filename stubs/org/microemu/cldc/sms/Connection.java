/*
 * A stand-in for the phone's SMS transport (JSR-120 sms:// connections) in MicroEmulator, not part
 * of the game. It replaces the served jsr-120 jar's class of this name and sits ahead of that jar
 * on the emulator's and the tests' class path, never in the MIDlet jar. Sent messages go to the
 * static outbox; tests hand incoming messages to a port with deliver().
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {

	/** Every message sent, oldest first. */
	public static final Vector<Message> outbox = new Vector<Message>();

	/** Messages not yet received, by port (Vector each); also the lock receive() waits on. */
	private static final Hashtable<String, Vector<Message>> inbox = new Hashtable<String, Vector<Message>>();

	/** The open server connection of each port. */
	private static final Hashtable<String, Connection> servers = new Hashtable<String, Connection>();

	private String address; // client: "sms://+5550100"
	private String port; // server: "50000"
	private MessageListener listener;
	private boolean closed;

	/** MicroEmulator makes one instance per Connector.open and calls this with the whole URL. */
	public javax.microedition.io.Connection open(String name) throws IOException {
		if (name.startsWith("sms://:")) {
			port = name.substring(7);
			servers.put(port, this);
		} else {
			address = name;
		}
		return this;
	}

	public Message newMessage(String type) {
		return newMessage(type, address);
	}

	public Message newMessage(String type, String address) {
		// Any type but binary gives a text message; JSR-120 throws IllegalArgumentException for an
		// unknown type.
		Msg m = BINARY_MESSAGE.equals(type) ? (Msg) new Binary() : new Text();
		m.address = address;
		return m;
	}

	public int numberOfSegments(Message msg) {
		// Always one segment, whatever the length; JSR-120 counts the segments needed.
		return 1;
	}

	/** Puts the message in the outbox; an address that is not a phone number fails. */
	public void send(Message msg) throws IOException, InterruptedIOException {
		// A closed connection still sends here; JSR-120 throws IOException.
		String to = msg.getAddress();
		if (to == null || !to.matches("sms://\\+?[0-9]+(:[0-9]+)?")) {
			throw new IOException("SMS not sent: bad address " + to);
		}
		((Msg) msg).timestamp = new Date();
		outbox.addElement(msg);
		System.out.println("SMS sent to " + to + ", " + ((Msg) msg).length());
	}

	/** Server connections only: waits for a message delivered to this port. */
	public Message receive() throws IOException, InterruptedIOException {
		if (port == null) {
			throw new IOException("not a server connection");
		}
		synchronized (inbox) {
			Vector<Message> q = queue(port);
			try {
				while (!closed && q.isEmpty()) {
					inbox.wait();
				}
			} catch (InterruptedException e) {
				throw new InterruptedIOException();
			}
			if (closed) {
				throw new IOException("connection closed");
			}
			return q.remove(0);
		}
	}

	public void setMessageListener(MessageListener l) throws IOException {
		// Kept on client and closed connections too; JSR-120 throws IOException there.
		listener = l;
	}

	public void close() throws IOException {
		synchronized (inbox) {
			closed = true;
			if (port != null && servers.get(port) == this) {
				servers.remove(port);
			}
			inbox.notifyAll();
		}
	}

	/** For tests: a text message from fromAddress arrives on port (e.g. "50000"). */
	public static void deliver(String port, String fromAddress, String text) {
		Text m = new Text();
		m.address = fromAddress;
		m.text = text;
		m.timestamp = new Date();
		synchronized (inbox) {
			queue(port).addElement(m);
			inbox.notifyAll();
		}
		Connection c = servers.get(port);
		if (c != null && c.listener != null) {
			c.listener.notifyIncomingMessage(c);
		}
	}

	private static Vector<Message> queue(String port) {
		Vector<Message> q = inbox.get(port);
		if (q == null) {
			q = new Vector<Message>();
			inbox.put(port, q);
		}
		return q;
	}

	abstract static class Msg implements Message {
		String address;
		Date timestamp;

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public Date getTimestamp() {
			return timestamp;
		}

		/** The payload's length for the log line. */
		abstract String length();
	}

	static class Text extends Msg implements TextMessage {
		String text;

		public String getPayloadText() {
			return text;
		}

		public void setPayloadText(String text) {
			this.text = text;
		}

		String length() {
			return (text == null ? 0 : text.length()) + " chars";
		}
	}

	static class Binary extends Msg implements BinaryMessage {
		byte[] data = new byte[0];

		public byte[] getPayloadData() {
			return data;
		}

		public void setPayloadData(byte[] data) {
			this.data = data;
		}

		String length() {
			return (data == null ? 0 : data.length) + " bytes";
		}
	}
}
