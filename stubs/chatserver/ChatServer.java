// Stands in for the chat backend ("sharwama") the client was written against, which cannot be
// had: the HTTP API (/utils actions, /register, photo files) and the chat socket, served in
// memory on 127.0.0.1. The HTTP requests arrive through the client's proxy settings with
// absolute URIs (POST http://api.backend.example:8080/utils) and are served by path.
package chatserver;

import java.io.ByteArrayOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import unnamed.ApiResponse;
import unnamed.ResponseArray;

public final class ChatServer implements HttpHandler {
    static final String FILE_PATH = "/files/";
    static final String FILE_URL = "http://api.backend.example:8080" + FILE_PATH;

    /** A chat group: its creator is a member; invitees move to members when they accept. */
    public static final class Group {
        public String roomId, name, description, creator;
        public final List<String> members = new ArrayList<String>();
        public final List<String> invited = new ArrayList<String>();
    }

    /** A private room: the two phones it was opened for, and those who took an invitation. */
    static final class PrivateRoom {
        String roomId;
        final List<String> members = new ArrayList<String>();
        final List<String> invited = new ArrayList<String>();
    }

    /** A street room of a location: who is in it now (phone to nick), and what was said. */
    static final class StreetRoom {
        String roomId, name, description, location;
        final Map<String, String> present = new LinkedHashMap<String, String>();
        final Map<String, String> lastNick = new HashMap<String, String>();
        final List<ApiResponse> history = new ArrayList<ApiResponse>();
    }

    /** A photo a second party sent into a room. */
    static final class StoredFile {
        String sender, roomId;
        byte[] data;
    }

    private final String outboxPath;
    private final String countryCode;
    private final Random random = new Random();
    private int nextId = 1;

    private final Map<String, String> pins = new HashMap<String, String>();
    private final Map<String, String> users = new LinkedHashMap<String, String>();
    private final Map<String, List<String[]>> phoneBooks = new HashMap<String, List<String[]>>();
    private final Map<String, Map<String, String>> profiles = new HashMap<String, Map<String, String>>();
    private final List<String> feedback = new ArrayList<String>();
    final Map<String, Group> groups = new LinkedHashMap<String, Group>();
    final Map<String, PrivateRoom> privateRooms = new LinkedHashMap<String, PrivateRoom>();
    final Map<String, StreetRoom> streetRooms = new LinkedHashMap<String, StreetRoom>();
    final Map<String, StoredFile> files = new HashMap<String, StoredFile>();

    private HttpServer http;
    private ChatSocket socket;

    private ChatServer(String outboxPath, String countryCode) {
        this.outboxPath = outboxPath;
        this.countryCode = countryCode;
    }

    /** Starts both servers on 127.0.0.1 (port 0: a free port); locate_user answers "233". */
    public static ChatServer start(int httpPort, int wsPort, String outboxPath) throws IOException {
        return start(httpPort, wsPort, outboxPath, "233");
    }

    /** Starts both servers on 127.0.0.1 (port 0: a free port) and returns once both listen. */
    public static ChatServer start(int httpPort, int wsPort, String outboxPath, String countryCode)
            throws IOException {
        ChatServer server = new ChatServer(outboxPath, countryCode);
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        server.http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        server.http.createContext("/", server);
        server.http.start();
        server.socket = new ChatSocket(server, new InetSocketAddress(loopback, wsPort));
        server.socket.startAndWait();
        return server;
    }

    public int getHttpPort() {
        return http.getAddress().getPort();
    }

    public int getWsPort() {
        return socket.getPort();
    }

    public void stop() {
        http.stop(0);
        try {
            socket.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Closes every client's chat socket, as when the server drops its connections. */
    public void closeClients() {
        socket.closeAll();
    }

    // ---- read access for tests ----

    public synchronized boolean isRegistered(String phone) {
        return users.containsKey(phone);
    }

    /** The synced phone book of a phone: {name, number} pairs, or null. */
    public synchronized List<String[]> getPhoneBook(String phone) {
        List<String[]> book = phoneBooks.get(phone);
        return book == null ? null : new ArrayList<String[]>(book);
    }

    /** nickname, country, age, discover, interests as last sent; null when never sent. */
    public synchronized Map<String, String> getProfile(String phone) {
        Map<String, String> profile = profiles.get(phone);
        return profile == null ? null : new HashMap<String, String>(profile);
    }

    public synchronized List<String> getFeedback() {
        return new ArrayList<String>(feedback);
    }

    public synchronized List<Group> getGroups() {
        return new ArrayList<Group>(groups.values());
    }

    // ---- shared helpers ----

    synchronized String newId(String prefix) {
        return prefix + (nextId++);
    }

    static String timestamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Digits only; a leading "00" or "0" (international or local prefix) is dropped. */
    private static String digits(String number) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            if (c >= '0' && c <= '9') {
                out.append(c);
            }
        }
        int start = 0;
        while (start < out.length() && out.charAt(start) == '0') {
            start++;
        }
        return out.substring(start);
    }

    /** Whether a phone book number is the registered number, written in full or locally. */
    private static boolean sameNumber(String registered, String bookNumber) {
        String book = digits(bookNumber);
        return book.length() >= 7 && digits(registered).endsWith(book);
    }

    // ---- HTTP ----

    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> form = parseForm(readBody(exchange.getRequestBody()));
            System.out.println("HTTP " + path + " " + form);
            if (path.startsWith(FILE_PATH)) {
                StoredFile file;
                synchronized (this) {
                    file = files.get(path.substring(FILE_PATH.length()));
                }
                if (file == null) {
                    reply(exchange, 404, "application/octet-stream", new byte[0]);
                } else {
                    reply(exchange, 200, "application/octet-stream", file.data);
                }
                return;
            }
            ApiResponse answer;
            if (path.equals("/register")) {
                answer = register(form);
            } else if (path.equals("/utils")) {
                answer = utils(form);
            } else {
                reply(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            reply(exchange, 200, "application/json", answer.toString().getBytes("UTF-8"));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(exchange, 500, "text/plain", new byte[0]);
        }
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> parseForm(String body) throws UnsupportedEncodingException {
        Map<String, String> form = new LinkedHashMap<String, String>();
        String[] pairs = body.split("&");
        for (int i = 0; i < pairs.length; i++) {
            if (pairs[i].length() == 0) {
                continue;
            }
            int eq = pairs[i].indexOf('=');
            String key = eq < 0 ? pairs[i] : pairs[i].substring(0, eq);
            String value = eq < 0 ? "" : pairs[i].substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    private static String field(Map<String, String> form, String key) {
        String value = form.get(key);
        return value == null ? "" : value.trim();
    }

    private static ApiResponse result(int success) {
        ApiResponse answer = new ApiResponse();
        answer.put("success", Integer.valueOf(success));
        return answer;
    }

    private synchronized ApiResponse register(Map<String, String> form) {
        String phone = field(form, "phone");
        if (phone.length() == 0) {
            return result(0);
        }
        if (users.containsKey(phone)) {
            return result(2);
        }
        users.put(phone, field(form, "country_code"));
        return result(1);
    }

    private ApiResponse utils(Map<String, String> form) throws IOException {
        String action = field(form, "action");
        if (action.equals("locate_user")) {
            ApiResponse answer = result(1);
            answer.put("cc", countryCode);
            return answer;
        } else if (action.equals("send_auth_token")) {
            return sendAuthToken(field(form, "phone"));
        } else if (action.equals("confirm_auth_token")) {
            return confirmAuthToken(field(form, "phone"), field(form, "auth_token"));
        } else if (action.equals("sync")) {
            return sync(field(form, "phone"), form.get("names"), form.get("numbers"));
        } else if (action.equals("get_roster")) {
            return roster(field(form, "phone"));
        } else if (action.equals("get_streetchat_rooms")) {
            return streetRooms(field(form, "location"));
        } else if (action.equals("get_groups")) {
            return groupsOf(field(form, "phone"));
        } else if (action.equals("create_group")) {
            return createGroup(field(form, "phone"), field(form, "name"),
                    field(form, "description"), field(form, "members"));
        } else if (action.equals("delete_group")) {
            return deleteGroup(field(form, "roomid"), field(form, "phone"));
        } else if (action.equals("update_group")) {
            return updateGroup(field(form, "roomid"), field(form, "name"),
                    field(form, "description"));
        } else if (action.equals("update_profile")) {
            return updateProfile(form);
        } else if (action.equals("feedback")) {
            synchronized (this) {
                feedback.add(field(form, "msg"));
            }
            return result(1);
        } else if (action.equals("get_invitation_msg")) {
            ApiResponse answer = result(1);
            answer.put("invitation_msg", field(form, "user")
                    + " invites you to chat on Chatter. Get it on your phone and chat for free!");
            return answer;
        } else if (action.equals("get_file")) {
            return fileInfo(field(form, "fileid"));
        }
        return result(0);
    }

    private ApiResponse sendAuthToken(String phone) throws IOException {
        if (phone.length() == 0) {
            return result(0);
        }
        String pin = String.valueOf(10000 + random.nextInt(90000));
        synchronized (this) {
            pins.put(phone, pin);
        }
        sms(phone, "Your Chatter PIN is " + pin);
        return result(1);
    }

    /** Prints the SMS and appends it to the outbox: one line, number TAB text. */
    private synchronized void sms(String phone, String text) throws IOException {
        System.out.println("SMS to " + phone + ": " + text);
        if (outboxPath != null) {
            PrintWriter out = new PrintWriter(new FileWriter(outboxPath, true));
            out.println(phone + "\t" + text);
            out.close();
        }
    }

    private synchronized ApiResponse confirmAuthToken(String phone, String pin) {
        String sent = pins.get(phone);
        if (sent == null || !sent.equals(pin)) {
            return result(0);
        }
        pins.remove(phone);
        return result(1);
    }

    private synchronized ApiResponse sync(String phone, String names, String numbers) {
        if (phone.length() == 0) {
            return result(0);
        }
        String[] nameList = (names == null ? "" : names).split(",");
        String[] numberList = (numbers == null ? "" : numbers).split(",");
        List<String[]> book = new ArrayList<String[]>();
        for (int i = 0; i < numberList.length; i++) {
            if (numberList[i].trim().length() > 0) {
                String name = i < nameList.length ? nameList[i] : "";
                book.add(new String[] {name, numberList[i].trim()});
            }
        }
        phoneBooks.put(phone, book);
        return result(1);
    }

    private synchronized ApiResponse roster(String phone) {
        if (phone.length() == 0) {
            return result(0);
        }
        ResponseArray roster = new ResponseArray();
        List<String[]> book = phoneBooks.get(phone);
        if (book != null) {
            for (String registered : users.keySet()) {
                if (registered.equals(phone)) {
                    continue;
                }
                for (String[] entry : book) {
                    if (sameNumber(registered, entry[1])) {
                        ApiResponse user = new ApiResponse();
                        user.put("name", entry[0]);
                        user.put("number", registered);
                        roster.add(user);
                        break;
                    }
                }
            }
        }
        ApiResponse answer = result(1);
        answer.put("roster", roster);
        return answer;
    }

    private synchronized ApiResponse streetRooms(String location) {
        if (location.length() == 0) {
            return result(0);
        }
        ResponseArray list = new ResponseArray();
        for (StreetRoom room : streetRooms.values()) {
            if (room.location.equals(location)) {
                list.add(streetRoomInfo(room));
            }
        }
        if (list.size() == 0) {
            StreetRoom room = new StreetRoom();
            room.roomId = newId("s");
            room.location = location;
            room.name = "Street " + location;
            room.description = "Street chat for " + location;
            streetRooms.put(room.roomId, room);
            list.add(streetRoomInfo(room));
        }
        ApiResponse answer = result(1);
        answer.put("chatrooms", list);
        return answer;
    }

    private static ApiResponse streetRoomInfo(StreetRoom room) {
        ApiResponse info = new ApiResponse();
        info.put("name", room.name);
        info.put("roomid", room.roomId);
        info.put("description", room.description);
        info.put("members", Integer.valueOf(room.present.size()));
        return info;
    }

    /** The groups the phone is a member of (creators are members); invitees see a group once they accept. */
    private synchronized ApiResponse groupsOf(String phone) {
        if (phone.length() == 0) {
            return result(0);
        }
        ResponseArray list = new ResponseArray();
        for (Group group : groups.values()) {
            if (!group.members.contains(phone)) {
                continue;
            }
            ApiResponse info = new ApiResponse();
            info.put("name", group.name);
            info.put("description", group.description);
            info.put("roomid", group.roomId);
            info.put("creator", group.creator);
            ApiResponse entry = new ApiResponse();
            entry.put("info", info);
            entry.put("members", strings(group.members));
            entry.put("invited", strings(group.invited));
            list.add(entry);
        }
        ApiResponse answer = result(1);
        answer.put("groups", list);
        return answer;
    }

    private static ResponseArray strings(List<String> values) {
        ResponseArray array = new ResponseArray();
        for (String value : values) {
            array.add(value);
        }
        return array;
    }

    private ApiResponse createGroup(String phone, String name, String description, String members) {
        if (phone.length() == 0 || name.length() == 0) {
            return result(0);
        }
        Group group = new Group();
        List<String> invitees;
        synchronized (this) {
            group.roomId = newId("g");
            group.name = name;
            group.description = description;
            group.creator = phone;
            group.members.add(phone);
            String[] numbers = members.split(",");
            for (int i = 0; i < numbers.length; i++) {
                String number = numbers[i].trim();
                if (number.length() > 0 && !number.equals(phone) && !group.invited.contains(number)) {
                    group.invited.add(number);
                }
            }
            groups.put(group.roomId, group);
            invitees = new ArrayList<String>(group.invited);
        }
        ApiResponse invitation = new ApiResponse();
        invitation.put("type", "group_invitation");
        invitation.put("from", phone);
        invitation.put("groupname", name);
        invitation.put("timestamp", timestamp());
        invitation.put("roomid", group.roomId);
        for (String invitee : invitees) {
            socket.sendTo(invitee, invitation);
        }
        return result(1);
    }

    private synchronized ApiResponse deleteGroup(String roomId, String phone) {
        Group group = groups.get(roomId);
        if (group == null || !group.creator.equals(phone)) {
            return result(0);
        }
        groups.remove(roomId);
        return result(1);
    }

    private synchronized ApiResponse updateGroup(String roomId, String name, String description) {
        Group group = groups.get(roomId);
        if (group == null || name.length() == 0) {
            return result(0);
        }
        group.name = name;
        group.description = description;
        return result(1);
    }

    private synchronized ApiResponse updateProfile(Map<String, String> form) {
        String phone = field(form, "phone");
        if (phone.length() == 0) {
            return result(0);
        }
        Map<String, String> profile = new HashMap<String, String>();
        String[] keys = {"nickname", "country", "age", "discover", "interests"};
        for (int i = 0; i < keys.length; i++) {
            profile.put(keys[i], field(form, keys[i]));
        }
        profiles.put(phone, profile);
        return result(1);
    }

    private synchronized ApiResponse fileInfo(String fileId) {
        StoredFile file = files.get(fileId);
        if (file == null) {
            return result(0);
        }
        ApiResponse info = new ApiResponse();
        info.put("sender_id", file.sender);
        info.put("full_image_url", FILE_URL + fileId);
        info.put("room_id", file.roomId);
        ApiResponse answer = result(1);
        answer.put("file", info);
        return answer;
    }

    // ---- command line ----

    /**
     * Options: --http-port N (8080), --ws-port N (8070), --outbox FILE (none: SMS only printed),
     * --country-code CC (233). Port 0 takes a free port.
     */
    public static void main(String[] args) throws IOException {
        int httpPort = 8080;
        int wsPort = 8070;
        String outbox = null;
        String cc = "233";
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--http-port")) {
                httpPort = Integer.parseInt(args[i + 1]);
            } else if (args[i].equals("--ws-port")) {
                wsPort = Integer.parseInt(args[i + 1]);
            } else if (args[i].equals("--outbox")) {
                outbox = args[i + 1];
            } else if (args[i].equals("--country-code")) {
                cc = args[i + 1];
            } else {
                System.err.println("Unknown option " + args[i]);
                System.exit(2);
            }
        }
        if (args.length % 2 != 0) {
            System.err.println("Usage: ChatServer [--http-port N] [--ws-port N] [--outbox FILE]"
                    + " [--country-code CC]");
            System.exit(2);
        }
        ChatServer server = start(httpPort, wsPort, outbox, cc);
        System.out.println("HTTP port " + server.getHttpPort());
        System.out.println("Chat socket port " + server.getWsPort());
    }
}
