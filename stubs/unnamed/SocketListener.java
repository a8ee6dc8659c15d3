// Stands in for the chat socket library's listener interface (the library is not served);
// WebSocketClient calls it for the connection's events.
package unnamed;

public interface SocketListener {
    /** The connection is open. */
    void onOpen();

    /** A text frame arrived. */
    void onMessage(Message msg);

    /** An open connection closed (not called when a connect attempt fails). */
    void onClose();
}
