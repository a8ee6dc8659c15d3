// Stands in for the chat socket library's client (the library is not served). It hands on to
// Java-WebSocket: connect("http://host:port") opens ws://host:port with a new Java-WebSocket
// client each time, since one cannot be reopened.
package unnamed;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.java_websocket.handshake.ServerHandshake;

public final class WebSocketClient {
    private static final int CONNECT_SECONDS = 5;

    private final WebSocketConnection connection;
    private final Vector listeners = new Vector();

    public WebSocketClient(WebSocketConnection connection) {
        this.connection = connection;
    }

    /** A listener already registered is not added again. */
    public void addListener(SocketListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.addElement(listener);
            }
        }
    }

    /** Opens the socket and waits for it; throws when it does not open. */
    public void connect(String url) throws WebSocketException {
        URI uri;
        try {
            uri = new URI(socketUrl(url));
        } catch (URISyntaxException e) {
            throw new WebSocketException("Bad address: " + url);
        }
        Socket socket = new Socket(uri);
        connection.socket = socket;
        boolean open;
        try {
            open = socket.connectBlocking(CONNECT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            open = false;
        }
        if (!open) {
            socket.close();
            throw new WebSocketException("Could not connect to " + url);
        }
    }

    public boolean isOpen() {
        return connection.isOpen();
    }

    public void send(String text, String encoding) throws WebSocketException {
        if (!connection.isOpen()) {
            throw new WebSocketException("Not connected");
        }
        try {
            connection.send(text);
        } catch (RuntimeException e) {
            throw new WebSocketException("Send failed: " + e.getMessage());
        }
    }

    private static String socketUrl(String url) {
        if (url.startsWith("http://")) {
            return "ws://" + url.substring(7);
        }
        if (url.startsWith("https://")) {
            return "wss://" + url.substring(8);
        }
        return url;
    }

    private SocketListener[] listeners() {
        synchronized (listeners) {
            SocketListener[] copy = new SocketListener[listeners.size()];
            listeners.copyInto(copy);
            return copy;
        }
    }

    /** One Java-WebSocket connection; passes its events to the listeners. */
    private final class Socket extends org.java_websocket.client.WebSocketClient {
        private boolean opened;

        /** No connection-lost check: a dialog waiting on the reading thread sends no pong. */
        Socket(URI uri) {
            super(uri);
            setConnectionLostTimeout(0);
        }

        public void onOpen(ServerHandshake handshake) {
            opened = true;
            SocketListener[] all = listeners();
            for (int i = 0; i < all.length; i++) {
                all[i].onOpen();
            }
        }

        public void onMessage(String text) {
            SocketListener[] all = listeners();
            for (int i = 0; i < all.length; i++) {
                all[i].onMessage(new Message(text));
            }
        }

        public void onClose(int code, String reason, boolean remote) {
            if (!opened) {
                return;
            }
            SocketListener[] all = listeners();
            for (int i = 0; i < all.length; i++) {
                all[i].onClose();
            }
        }

        public void onError(Exception e) {
            e.printStackTrace();
        }
    }
}
