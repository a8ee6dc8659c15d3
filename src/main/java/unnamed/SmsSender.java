/*
 * Opens an SMS message connection when constructed. Each send() puts the stored text into a new
 * text message and sends it, and close() ends the connection. Every send goes to the same address
 * with the same text.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender {

    private MessageConnection connection;
    private String address;
    private String port;
    private String text;

    public SmsSender(String addr, String prt, String txt) throws IOException {
        address = addr;
        port = prt;
        text = txt;
        if (port == null) {
            connection = (MessageConnection) Connector.open("sms://" + address);
        } else {
            connection = (MessageConnection) Connector.open("sms://" + address + ":" + port);
        }
    }

    /**
     * Each call builds a new text message, so send can be repeated until close is called.
     */
    public final void send() throws IOException {
        TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
        message.setPayloadText(text);
        connection.send(message);
    }

    /**
     * Closes the connection once no more messages are to be sent.
     */
    public final void close() throws IOException {
        connection.close();
    }
}
