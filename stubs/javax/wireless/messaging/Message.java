// Stands in for a message of the phone's Wireless Messaging API (JSR-120
// javax.wireless.messaging.Message).
package javax.wireless.messaging;

public interface Message {
}
