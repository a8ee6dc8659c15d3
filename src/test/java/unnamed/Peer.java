/*
 * A second chat client for tests: `join` registers a phone over HTTP, sends its phone book, opens
 * a websocket and signs in. After that, a test sends key/value messages with `say` and waits for
 * replies by type with `next`. `Phone.start` has to run first, because both the HTTP and websocket
 * ports come from `Phone.server`. Incoming frames are parsed on the client's socket thread and
 * queued in `inbox`; the test thread takes them out in `next`.
 */
package unnamed;

import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * Test helper: a second phone, as a plain client of the chat server stand-in.
 */
final class Peer extends WebSocketClient {

    final String phone;
    /**
     * `onMessage` adds to this queue on the socket thread and `next` drains it on the test thread.
     * The blocking queue lets `next` wait with a timeout and needs no extra locking.
     */
    private final LinkedBlockingQueue<ApiResponse> inbox = new LinkedBlockingQueue<>();

    private Peer(String phone) throws Exception {
        super(new URI("ws://127.0.0.1:" + Phone.server.getWsPort()));
        this.phone = phone;
    }

    /**
     * Registers the phone with its phone book ("name", "number", ...), connects and signs in.
     */
    static Peer join(String phone, String... book) throws Exception {
        // Registration comes first, so the server knows the number before the phone book is synced
        // and before the socket signs in with it.
        post("/register", "phone=" + phone + "&country_code=233");
        StringBuilder names = new StringBuilder();
        StringBuilder numbers = new StringBuilder();
        // `book` alternates name and number, so an odd length throws on `book[i + 1]`. For
        // example, `("Me", ME)` builds the names "Me," and the numbers ME followed by ",", each
        // with a trailing comma.
        for (int i = 0; i < book.length; i += 2) {
            names.append(book[i]).append(',');
            numbers.append(book[i + 1]).append(',');
        }
        // Only the names are URL-encoded, which turns their commas into %2C; the numbers go into
        // the body as they are.
        post("/utils", "action=sync&phone=" + phone + "&names=" + URLEncoder.encode(names.toString(), "UTF-8")
                + "&numbers=" + numbers);
        Peer peer = new Peer(phone);
        // This waits up to five seconds for the handshake, and the boolean it returns is ignored.
        peer.connectBlocking(5, TimeUnit.SECONDS);
        peer.say("type", "auth", "phone", phone);
        // `join` returns only once the auth reply has come. Any message of another type that
        // arrives first is dropped by `next`.
        peer.next("auth");
        return peer;
    }

    static String post(String path, String body) throws Exception {
        // Every request goes through the server's HTTP port as a proxy. With an HTTP proxy the
        // absolute URL is sent to the proxy, so the host in that URL is never resolved.
        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", Phone.server.getHttpPort()));
        HttpURLConnection http = (HttpURLConnection) new URL("http://api.backend.example:8080" + path).openConnection(proxy);
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        try (InputStream in = http.getInputStream()) {
            byte[] buffer = new byte[4096];
            // `read` returns -1 at end of stream, which ends the loop; each chunk up to 4096 bytes
            // is appended in order.
            for (int n; (n = in.read(buffer)) > 0; ) {
                answer.write(buffer, 0, n);
            }
        }
        return answer.toString("UTF-8");
    }

    void say(String... keysAndValues) {
        ApiResponse message = new ApiResponse();
        // The arguments pair up the same way as in `join`. For example, `say("type", "auth",
        // "phone", p)` puts type=auth and phone=p, and `toString()` is sent as one text frame.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            message.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        send(message.toString());
    }

    /**
     * The next message of this type (others are skipped).
     */
    ApiResponse next(String type) throws Exception {
        // There is a ten-second deadline, and polling in 100 ms steps lets the loop recheck it. A
        // message of another type is taken off the queue and lost, so a later `next` will not see
        // it.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ApiResponse message = inbox.poll(100, TimeUnit.MILLISECONDS);
            if (message != null && message.getString("type").equals(type)) {
                return message;
            }
        }
        // `fail` throws an `AssertionError`, so the `return null` is never reached.
        fail(phone + " got no " + type);
        return null;
    }

    public void onMessage(String text) {
        try {
            // A frame that `ApiResponse` cannot parse is printed and dropped, and a waiting `next`
            // then runs to its timeout.
            inbox.add(new ApiResponse(text));
        } catch (ChatException e) {
            e.printStackTrace();
        }
    }

    public void onOpen(ServerHandshake handshake) {
    }

    public void onClose(int code, String reason, boolean remote) {
    }

    public void onError(Exception e) {
        e.printStackTrace();
    }
}
