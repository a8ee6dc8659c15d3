// Stands in for a text message of the phone's Wireless Messaging API (JSR-120
// javax.wireless.messaging.TextMessage).
package javax.wireless.messaging;

public interface TextMessage extends Message {

	void setPayloadText(String data);
}
