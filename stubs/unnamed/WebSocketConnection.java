// Stands in for the chat socket library's connection object (the library is not served): holds
// the Java-WebSocket client that WebSocketClient opened last.
package unnamed;

public final class WebSocketConnection {
    org.java_websocket.client.WebSocketClient socket;

    boolean isOpen() {
        return socket != null && socket.isOpen();
    }

    /**
     * Returns once the text has gone out to the socket, as a stream socket's write does: the
     * callers send, then ask the HTTP API for what the message changed.
     */
    void send(String text) {
        socket.send(text);
        while (socket.hasBufferedData() && socket.isOpen()) {
            Thread.yield();
        }
    }
}
