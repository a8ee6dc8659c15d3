// Stands in for the phone's SMS connection type of the Wireless Messaging API (JSR-120
// javax.wireless.messaging.MessageConnection); org.microemu.cldc.sms.Connection implements it.
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {

	String TEXT_MESSAGE = "text";

	Message newMessage(String type);

	void send(Message msg) throws IOException;
}
