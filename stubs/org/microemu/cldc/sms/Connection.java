// Stands in for the phone's SMS sender: the "sms:" connection that MicroEmulator's Connector
// opens (it instantiates org.microemu.cldc.<scheme>.Connection and calls openConnection).
// A sent text is printed and appended as one line, "address<TAB>text", to the outbox file
// named by the system property "saya.sms.outbox" (printed only when that is unset).
package org.microemu.cldc.sms;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.microedition.io.ConnectionNotFoundException;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, MessageConnection {

	private static final String PREFIX = "sms://";

	/** The number, with ":port" when one was named; null in the instance the Connector makes. */
	private String address;
	private boolean closed;

	public Connection() {
	}

	public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts)
			throws IOException {
		if (!name.startsWith(PREFIX) || name.length() == PREFIX.length())
			throw new ConnectionNotFoundException("Not an SMS address: " + name);
		Connection connection = new Connection();
		connection.address = name.substring(PREFIX.length());
		return connection;
	}

	public Message newMessage(String type) {
		if (!TEXT_MESSAGE.equals(type))
			throw new IllegalArgumentException("Unsupported message type: " + type);
		return new Text();
	}

	public void send(Message msg) throws IOException {
		if (closed)
			throw new IOException("Connection closed");
		if (address == null)
			throw new IOException("No address");
		if (!(msg instanceof Text))
			throw new IllegalArgumentException("Not a message of this connection");
		String text = ((Text) msg).payload;
		if (text == null)
			text = "";
		// One line per message: line breaks in the text are written as spaces.
		String line = address + "\t" + text.replace('\r', ' ').replace('\n', ' ');
		System.out.println("SMS to " + line);
		append(line);
	}

	public void close() {
		closed = true;
	}

	private static synchronized void append(String line) throws IOException {
		String outbox = System.getProperty("saya.sms.outbox");
		if (outbox == null)
			return;
		Writer out = new OutputStreamWriter(new FileOutputStream(outbox, true), "UTF-8");
		try {
			out.write(line);
			out.write('\n');
		} finally {
			out.close();
		}
	}

	private static final class Text implements TextMessage {

		private String payload;

		public void setPayloadText(String data) {
			payload = data;
		}
	}
}
