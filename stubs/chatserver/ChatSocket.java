// Stands in for the chat backend's socket ("sharwama"), which cannot be had: a Java-WebSocket
// server that keeps presence and relays the message types the client sends and reads. Part of
// the ChatServer stand-in; the rooms and groups live there.
package chatserver;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import unnamed.ApiResponse;
import unnamed.ChatException;

/**
 * Relays JSON messages among connected clients, each socket being known by the phone attached to
 * it on a successful "auth"; an unauthenticated socket may act as the phone in its message's
 * "from" field. onMessage parses the text and dispatches on its "type" while holding the
 * ChatServer's lock, and onClose takes that same lock, so the rooms, groups, stored files and ids
 * there are only touched by one handler at a time. A message for a phone goes to every open socket
 * authenticated as it, and list sends skip repeated phones, so a sender who is also a member gets
 * one copy. When a phone's last socket closes, it is removed from the street rooms, and a
 * "saya_presence" with show 0 goes out to all connections. Street rooms keep their messages and
 * replay the last "history" of them to a joiner. startAndWait blocks up to ten seconds until
 * onStart has run, which also starts a daemon timer that asks for pending writes every 20 ms.
 */
final class ChatSocket extends WebSocketServer {
    private final ChatServer server;
    private final CountDownLatch started = new CountDownLatch(1);

    ChatSocket(ChatServer server, InetSocketAddress address) {
        super(address);
        this.server = server;
        setReuseAddr(true);
        // No connection-lost check: a client's dialog waits on its reading thread, sending no pong.
        setConnectionLostTimeout(0);
    }

    void startAndWait() {
        start();
        try {
            if (!started.await(10, TimeUnit.SECONDS)) {
                throw new IllegalStateException("Chat socket did not start");
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException("Interrupted while starting the chat socket");
        }
    }

    public void onStart() {
        // Java-WebSocket's selector may drop the write interest of a message queued while it ends
        // the write before, leaving the message unsent (seen: an auth answer); so what waits is
        // pushed on every few milliseconds.
        Timer flusher = new Timer("chat-socket-flusher", true);
        flusher.schedule(new TimerTask() {
            public void run() {
                for (WebSocket conn : getConnections()) {
                    try {
                        if (conn.hasBufferedData()) {
                            onWriteDemand(conn);
                        }
                    } catch (RuntimeException e) {
                        // closed meanwhile
                    }
                }
            }
        }, 20, 20);
        started.countDown();
    }

    void closeAll() {
        for (WebSocket conn : new ArrayList<WebSocket>(getConnections())) {
            conn.close();
        }
    }

    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    public void onError(WebSocket conn, Exception e) {
        e.printStackTrace();
    }

    // ---- sending ----

    private static String phoneOf(WebSocket conn) {
        return (String) conn.getAttachment();
    }

    private static void send(WebSocket conn, ApiResponse message) {
        if (conn.isOpen()) {
            conn.send(message.toString());
        }
    }

    /** To every open socket authenticated as that phone. */
    void sendTo(String phone, ApiResponse message) {
        for (WebSocket conn : new ArrayList<WebSocket>(getConnections())) {
            if (phone.equals(phoneOf(conn))) {
                send(conn, message);
            }
        }
    }

    /** To each phone of the list once. */
    private void sendToAll(List<String> phones, ApiResponse message) {
        List<String> done = new ArrayList<String>();
        for (String phone : phones) {
            if (!done.contains(phone)) {
                done.add(phone);
                sendTo(phone, message);
            }
        }
    }

    private boolean isOnline(String phone, WebSocket except) {
        for (WebSocket conn : new ArrayList<WebSocket>(getConnections())) {
            if (conn != except && conn.isOpen() && phone.equals(phoneOf(conn))) {
                return true;
            }
        }
        return false;
    }

    private static ApiResponse message(String type) {
        ApiResponse message = new ApiResponse();
        message.put("type", type);
        return message;
    }

    private static ApiResponse presence(String nick, String phone, String roomId, int show) {
        ApiResponse message = message("streetchat_presence");
        message.put("nick", nick);
        message.put("from", phone);
        message.put("roomid", roomId);
        message.put("show", Integer.valueOf(show));
        return message;
    }

    // ---- receiving ----

    public void onMessage(WebSocket conn, String text) {
        System.out.println("SOCKET " + phoneOf(conn) + ": " + text);
        try {
            ApiResponse msg = new ApiResponse(text);
            synchronized (server) {
                handle(conn, msg.getString("type"), msg);
            }
        } catch (ChatException e) {
            e.printStackTrace();
        }
    }

    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        String phone = phoneOf(conn);
        if (phone == null) {
            return;
        }
        synchronized (server) {
            if (isOnline(phone, conn)) {
                return;
            }
            for (ChatServer.StreetRoom room : server.streetRooms.values()) {
                leaveStreetRoom(room, phone);
            }
            ApiResponse gone = message("saya_presence");
            gone.put("contact", phone);
            gone.put("show", Integer.valueOf(0));
            broadcast(gone.toString());
        }
    }

    private void handle(WebSocket conn, String type, ApiResponse msg) throws ChatException {
        String phone = phoneOf(conn);
        if (type.equals("auth")) {
            auth(conn, msg.has("phone") ? msg.getString("phone") : "");
            return;
        }
        if (phone == null) {
            // Not authenticated: a second party may name itself.
            phone = msg.has("from") ? msg.getString("from") : "";
        }
        if (type.equals("private_chat")) {
            privateChat(phone, msg.getString("phone"));
        } else if (type.equals("chat")) {
            chat(phone, msg.getString("roomid"), msg.getString("content"));
        } else if (type.equals("invite")) {
            invite(phone, msg.getString("roomid"), msg.getString("phone"));
        } else if (type.equals("respond_to_invitation")) {
            ChatServer.PrivateRoom room = server.privateRooms.get(msg.getString("roomid"));
            if (room != null && room.invited.remove(phone) && msg.getInt("response") == 1) {
                room.members.add(phone);
            }
        } else if (type.equals("join_streetchat")) {
            joinStreetChat(conn, phone, msg.getString("roomid"), msg.getString("nick"),
                    msg.has("history") ? msg.getInt("history") : 0);
        } else if (type.equals("streetchat_message")) {
            streetMessage(phone, msg.getString("roomid"), msg.getString("content"));
        } else if (type.equals("leave_room")) {
            ChatServer.StreetRoom room = server.streetRooms.get(msg.getString("roomid"));
            if (room != null) {
                leaveStreetRoom(room, phone);
            }
        } else if (type.equals("pm")) {
            pm(phone, msg.getString("roomid"), msg.getString("phone"), msg.getString("msg"));
        } else if (type.equals("blockpm")) {
            ApiResponse block = message("blockuser");
            block.put("nick", nickIn(msg.getString("roomid"), phone));
            sendTo(msg.getString("phone"), block);
        } else if (type.equals("group_message")) {
            groupMessage(phone, msg.getString("roomid"), msg.getString("content"));
        } else if (type.equals("accept_group_invite")) {
            acceptGroupInvite(phone, msg.getString("roomid"), msg.getInt("accept"));
        } else if (type.equals("file")) {
            file(phone, msg.getString("roomid"), msg.getString("fileid"),
                    msg.has("data") ? msg.getString("data") : "");
        } else if (type.equals("broadcast")) {
            ApiResponse out = message("broadcast");
            out.put("message", msg.getString("message"));
            broadcast(out.toString());
        } else {
            System.out.println("Unknown message type " + type);
        }
    }

    private void auth(WebSocket conn, String phone) {
        ApiResponse answer = message("auth");
        if (phone.length() == 0 || phone.equals("null")) {
            answer.put("success", Integer.valueOf(0));
            send(conn, answer);
            return;
        }
        boolean wasOnline = isOnline(phone, conn);
        conn.setAttachment(phone);
        answer.put("success", Integer.valueOf(1));
        answer.put("uuid", UUID.randomUUID().toString());
        send(conn, answer);

        // The newcomer learns who is online, and the others learn of the newcomer.
        List<String> told = new ArrayList<String>();
        for (WebSocket other : new ArrayList<WebSocket>(getConnections())) {
            String otherPhone = phoneOf(other);
            if (other == conn || otherPhone == null || otherPhone.equals(phone)) {
                continue;
            }
            if (!wasOnline) {
                ApiResponse online = message("saya_presence");
                online.put("contact", phone);
                online.put("show", Integer.valueOf(1));
                send(other, online);
            }
            if (!told.contains(otherPhone)) {
                told.add(otherPhone);
                ApiResponse present = message("saya_presence");
                present.put("contact", otherPhone);
                present.put("show", Integer.valueOf(1));
                send(conn, present);
            }
        }
    }

    private void privateChat(String phone, String other) {
        ChatServer.PrivateRoom room = null;
        for (ChatServer.PrivateRoom r : server.privateRooms.values()) {
            if (r.members.size() >= 2 && r.members.get(0).equals(phone) && r.members.get(1).equals(other)
                    || r.members.size() >= 2 && r.members.get(0).equals(other) && r.members.get(1).equals(phone)) {
                room = r;
                break;
            }
        }
        if (room == null) {
            room = new ChatServer.PrivateRoom();
            room.roomId = server.newId("p");
            room.members.add(phone);
            room.members.add(other);
            server.privateRooms.put(room.roomId, room);
        }
        ApiResponse answer = message("private_chat");
        answer.put("messageid", server.newId("m"));
        answer.put("from", phone);
        answer.put("msg", "");
        answer.put("roomid", room.roomId);
        answer.put("timestamp", ChatServer.timestamp());
        sendTo(phone, answer);
    }

    private void chat(String phone, String roomId, String content) {
        ChatServer.PrivateRoom room = server.privateRooms.get(roomId);
        if (room == null) {
            System.out.println("No private room " + roomId);
            return;
        }
        ApiResponse out = message("private_chat");
        out.put("messageid", server.newId("m"));
        out.put("from", phone);
        out.put("msg", content);
        out.put("roomid", roomId);
        out.put("timestamp", ChatServer.timestamp());
        List<String> to = new ArrayList<String>(room.members);
        to.add(phone);
        sendToAll(to, out);
    }

    private void invite(String phone, String roomId, String invitee) {
        ChatServer.PrivateRoom room = server.privateRooms.get(roomId);
        if (room == null) {
            System.out.println("No private room " + roomId);
            return;
        }
        if (!room.members.contains(invitee) && !room.invited.contains(invitee)) {
            room.invited.add(invitee);
        }
        ApiResponse out = message("invitation");
        out.put("from", phone);
        out.put("roomid", roomId);
        sendTo(invitee, out);
    }

    private void joinStreetChat(WebSocket conn, String phone, String roomId, String nick, int history) {
        ChatServer.StreetRoom room = server.streetRooms.get(roomId);
        if (room == null) {
            System.out.println("No street room " + roomId);
            return;
        }
        String oldNick = room.lastNick.get(phone);
        boolean wasPresent = room.present.containsKey(phone);
        room.present.put(phone, nick);
        room.lastNick.put(phone, nick);

        ApiResponse joined = message("street_presence");
        joined.put("roomid", roomId);
        send(conn, joined);

        List<String> others = new ArrayList<String>();
        for (String present : room.present.keySet()) {
            if (!present.equals(phone)) {
                others.add(present);
                send(conn, presence(room.present.get(present), present, roomId, 1));
            }
        }
        if (oldNick != null && !oldNick.equals(nick)) {
            ApiResponse change = message("nickchange");
            change.put("oldnick", oldNick);
            change.put("newnick", nick);
            sendToAll(others, change);
        }
        if (!wasPresent) {
            sendToAll(others, presence(nick, phone, roomId, 1));
        }
        int from = Math.max(0, room.history.size() - history);
        for (int i = from; i < room.history.size(); i++) {
            send(conn, room.history.get(i));
        }
    }

    private void leaveStreetRoom(ChatServer.StreetRoom room, String phone) {
        String nick = room.present.remove(phone);
        if (nick != null) {
            sendToAll(new ArrayList<String>(room.present.keySet()),
                    presence(nick, phone, room.roomId, 0));
        }
    }

    private String nickIn(String roomId, String phone) {
        ChatServer.StreetRoom room = server.streetRooms.get(roomId);
        String nick = room == null ? null : room.lastNick.get(phone);
        return nick == null ? phone : nick;
    }

    private void streetMessage(String phone, String roomId, String content) {
        ChatServer.StreetRoom room = server.streetRooms.get(roomId);
        if (room == null) {
            System.out.println("No street room " + roomId);
            return;
        }
        ApiResponse out = message("streetchat_message");
        out.put("messageid", server.newId("m"));
        out.put("roomid", roomId);
        out.put("from", phone);
        out.put("nick", nickIn(roomId, phone));
        out.put("msg", content);
        out.put("timestamp", ChatServer.timestamp());
        room.history.add(out);
        List<String> to = new ArrayList<String>(room.present.keySet());
        to.add(phone);
        sendToAll(to, out);
    }

    private void pm(String phone, String roomId, String to, String text) {
        ApiResponse out = message("pm");
        out.put("from", phone);
        out.put("nick", nickIn(roomId, phone));
        out.put("msg", text);
        out.put("roomid", roomId);
        out.put("timestamp", ChatServer.timestamp());
        List<String> both = new ArrayList<String>();
        both.add(to);
        both.add(phone);
        sendToAll(both, out);
    }

    private void groupMessage(String phone, String roomId, String content) {
        ChatServer.Group group = server.groups.get(roomId);
        if (group == null) {
            System.out.println("No group " + roomId);
            return;
        }
        ApiResponse out = message("group_message");
        out.put("messageid", server.newId("m"));
        out.put("from", phone);
        out.put("content", content);
        out.put("roomid", roomId);
        out.put("timestamp", ChatServer.timestamp());
        List<String> to = new ArrayList<String>(group.members);
        to.add(phone);
        sendToAll(to, out);
    }

    private void acceptGroupInvite(String phone, String roomId, int accept) {
        ChatServer.Group group = server.groups.get(roomId);
        if (group == null || !group.invited.remove(phone)) {
            return;
        }
        if (accept == 1) {
            group.members.add(phone);
        }
        ApiResponse out = message("group_invite_response");
        out.put("from", phone);
        out.put("accept", Integer.valueOf(accept == 1 ? 1 : 0));
        sendTo(group.creator, out);
    }

    /** Stores the photo and tells the room's other members its id. */
    private void file(String phone, String roomId, String fileId, String data) {
        ChatServer.StoredFile file = new ChatServer.StoredFile();
        file.sender = phone;
        file.roomId = roomId;
        file.data = Base64.getMimeDecoder().decode(data);
        server.files.put(fileId, file);

        List<String> members = new ArrayList<String>();
        if (server.privateRooms.containsKey(roomId)) {
            members.addAll(server.privateRooms.get(roomId).members);
        } else if (server.groups.containsKey(roomId)) {
            members.addAll(server.groups.get(roomId).members);
        } else if (server.streetRooms.containsKey(roomId)) {
            members.addAll(server.streetRooms.get(roomId).present.keySet());
        }
        members.remove(phone);
        ApiResponse out = message("file");
        out.put("fileid", fileId);
        sendToAll(members, out);
    }
}
