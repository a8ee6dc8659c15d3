// Stands in for the chat socket library's connection object (the library is not served): holds
// the Java-WebSocket client that WebSocketClient opened last.
package unnamed;

public final class WebSocketConnection {
    org.java_websocket.client.WebSocketClient socket;

    boolean isOpen() {
        return socket != null && socket.isOpen();
    }

    void send(String text) {
        socket.send(text);
    }
}
