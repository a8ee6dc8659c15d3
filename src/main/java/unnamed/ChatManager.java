/*
 * Keeps the chat socket and all chat state in static fields and turns each server frame into
 * changes of that state. The SharwamaListener attached in connect hands every frame to
 * handleServerMessage, which picks one branch by the type text and updates private, street or
 * group rooms, presence or street users, and sends any reply over the same socket. Screens
 * register through the add methods and are cleared by the reset methods. The private, street and
 * group notify methods call the listeners whose id equals the room id with the matching
 * last-message field, so that field is set first.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class ChatManager {
    private static ChatManager instance = null;

    /**
     * The one socket used both for receiving and for every reply in this class. It is built when
     * the class loads, so connect only attaches the listener and opens it.
     */
    public static WebSocketClient connection = new WebSocketClient(
            new WebSocketConnection());

    /**
     * Private-chat listeners from addChatListener. Both notifyPrivateListeners and
     * notifyFileComplete walk this list.
     */
    private static Vector chatListeners = new Vector();
    /**
     * Private rooms keyed by the server's room id, each a ChatListing whose messages list keeps
     * the history of that room.
     */
    public static Hashtable privateRooms = new Hashtable();
    /**
     * The message handed to private listeners on the next notify. Each branch replaces it just
     * before calling notifyPrivateListeners, because that method takes only a room id.
     */
    private static UserInfo lastPrivateMessage = null;
    /**
     * Id of the last private_chat message handled. A frame with the same id is dropped, but only
     * one id is kept, so only a repeat that directly follows is caught.
     */
    private static String lastPrivateMessageId = "";
    /**
     * Maps a contact's phone number to the id of its private room. A missing or empty value means
     * no room is mapped yet.
     */
    public static Hashtable userRooms = new Hashtable();

    /**
     * Street screens, registered as PrivateChatListener and matched by room id in the same way as
     * private ones.
     */
    private static Vector streetListeners = new Vector();
    /**
     * Street rooms keyed by room id, created by street_presence or by the first streetchat_message
     * for that id.
     */
    public static Hashtable streetRooms = new Hashtable();
    /**
     * Numbers of senders the user accepted for street private messages. Later pm frames from a
     * listed number skip the prompt.
     */
    public static Vector allowedUsers = new Vector();
    /**
     * Shared by the streetchat_message and pm branches, and set before each notifyStreetListeners
     * call.
     */
    private static UserInfo lastStreetMessage = null;
    private static String lastStreetMessageId = "";
    /**
     * Users present in street chat, kept to one entry per userId by the streetchat_presence
     * branch.
     */
    public static Vector streetUsers = new Vector();

    private static Vector groupListeners = new Vector();
    /**
     * Group rooms keyed by room id. Outgoing group messages need their room here already, while
     * incoming ones create it.
     */
    public static Hashtable groupRooms = new Hashtable();
    private static UserInfo lastGroupMessage = null;
    /**
     * Same single-id check as lastPrivateMessageId, applied to group_message frames.
     */
    private static String lastGroupMessageId = "";

    private static Vector statusListeners = new Vector();
    /**
     * The last online or offline line composed by presence handling.
     */
    private static String statusText = "";

    /**
     * Attachment bytes and the finished flag. notifyFileComplete passes both exactly as they stand
     * when it is called.
     */
    public static byte[] fileData = null;
    public static boolean fileComplete = false;

    private static Vector unreadListeners = new Vector();
    /**
     * Raised by one for each counted message: incoming private, group and allowed street pm
     * messages, and every street chat message, including the user's own. It is never lowered in
     * this class.
     */
    private static int unreadCount = 0;

    /**
     * The single listener instance, attached to the socket each time connect runs.
     */
    private static SocketListener sharwamaListener = new SharwamaListener();

    public static void connect() {
        try {
            // The listener goes on before connect, so the open callback that sends auth is already
            // in place when the socket opens.
            connection.addListener(sharwamaListener);
            // The URL comes from a system property, with a fixed default. A WebSocketException is
            // printed and not rethrown, so callers see the outcome only through isConnected.
            connection.connect(System.getProperty("saya.chat.url", "http://203.0.113.10:8070"));
        } catch (WebSocketException e) {
            e.printStackTrace();
        }
    }

    public static boolean isConnected() {
        // True only while the socket reports itself open.
        return connection.isOpen();
    }

    private static void notifyUnread() {
        for (Enumeration e = unreadListeners.elements(); e.hasMoreElements();) {
            e.nextElement();
        }
    }

    public static void resetPrivateChat() {
        // Empties the whole list, which is also the list notifyFileComplete searches. Listeners
        // can only be removed all at once.
        chatListeners.removeAllElements();
    }

    public static void addChatListener(PrivateChatListener l) {
        chatListeners.addElement(l);
    }

    /**
     * Calls every listener whose room id equals roomId, so several screens on one room all receive
     * it. If none match, the message stays only in its room's list.
     */
    private static void notifyPrivateListeners(String roomId) {
        for (Enumeration e = chatListeners.elements(); e.hasMoreElements();) {
            PrivateChatListener l = (PrivateChatListener) e.nextElement();
            if (l.getRoomId().equals(roomId)) {
                l.receivePrivateMessage(lastPrivateMessage);
            }
        }
    }

    public static void resetGroupChat() {
        groupListeners.removeAllElements();
    }

    public static void addGroupListener(GroupChatListener l) {
        groupListeners.addElement(l);
    }

    /**
     * Works like notifyPrivateListeners, but matches getGroupId against the room id and passes
     * lastGroupMessage.
     */
    private static void notifyGroupListeners(String roomId) {
        for (Enumeration e = groupListeners.elements(); e.hasMoreElements();) {
            GroupChatListener l = (GroupChatListener) e.nextElement();
            if (l.getGroupId().equals(roomId)) {
                l.receiveGroupMessage(lastGroupMessage);
            }
        }
    }

    public static void resetStreetChat() {
        streetListeners.removeAllElements();
    }

    public static void addStreetListener(PrivateChatListener l) {
        streetListeners.addElement(l);
    }

    /**
     * Street messages arrive through receivePrivateMessage, carrying lastStreetMessage, for each
     * street listener with the same room id.
     */
    private static void notifyStreetListeners(String roomId) {
        for (Enumeration e = streetListeners.elements(); e.hasMoreElements();) {
            PrivateChatListener l = (PrivateChatListener) e.nextElement();
            if (l.getRoomId().equals(roomId)) {
                l.receivePrivateMessage(lastStreetMessage);
            }
        }
    }

    private static void notifyStatusListeners() {
        for (Enumeration e = statusListeners.elements(); e.hasMoreElements();) {
            e.nextElement();
        }
    }

    /**
     * Returns the stored room or null. A null groupId makes Hashtable.get throw
     * NullPointerException.
     */
    public static ContactListing getGroupRoom(String groupId) {
        Object temp = null;
        if ((temp = groupRooms.get(groupId)) != null) {
            return (ContactListing) temp;
        }
        return null;
    }

    /**
     * Linear search of AppState.groups that returns the first Group whose groupId equals desc, or
     * null.
     */
    public static Group findGroup(String desc) {
        // search through vector of contacts
        Group contact = null;
        for (Enumeration e = AppState.groups.elements(); e
                .hasMoreElements();) {
            Group tempContact = (Group) e.nextElement();
            if (tempContact.groupId.equals(desc)) {
                contact = tempContact;
                break;
            }
        }
        return contact;
    }

    /**
     * Returns the private room for this id, or null when none has been created yet.
     */
    public static ChatListing getPrivateRoom(String roomId) {
        Object temp = null;
        if ((temp = privateRooms.get(roomId)) != null) {
            return (ChatListing) temp;
        }
        return null;
    }

    /**
     * Returns the street room for this id, or null. The pm branch relies on the room already
     * existing.
     */
    public static InviteListing getStreetRoom(String roomId) {
        Object temp = null;
        if ((temp = streetRooms.get(roomId)) != null) {
            return (InviteListing) temp;
        }
        return null;
    }

    /**
     * Searches AppState.chatRooms by groupId. The street_presence branch passes a room id here.
     * Returns the first match or null.
     */
    public static GroupSummary findChatRoom(String contact) {
        // search through vector of contacts
        GroupSummary user = null;
        for (Enumeration e = AppState.chatRooms.elements(); e.hasMoreElements();) {
            GroupSummary tempUser = (GroupSummary) e.nextElement();
            if (tempUser.groupId.equals(contact)) {
                user = tempUser;
                break;
            }
        }
        return user;
    }

    /**
     * True only when the number appears in allowedUsers. An empty list allows no one, so each new
     * sender's first pm prompts.
     */
    private static boolean isAllowedUser(String from) {
        boolean allowed = false;

        for (Enumeration e = allowedUsers.elements(); e.hasMoreElements();) {
            String tempFrom = (String) e.nextElement();
            if (tempFrom.equals(from)) {
                allowed = true;
                break;
            }
        }

        return allowed;
    }

    /**
     * Matches on userId alone, so a repeat presence for the same user under another nickname still
     * counts as present.
     */
    private static boolean isStreetUserPresent(StreetChatUser suser) {
        boolean isPresent = false;

        // search through vector of contacts
        for (Enumeration e = streetUsers.elements(); e.hasMoreElements();) {
            StreetChatUser tempUser = (StreetChatUser) e.nextElement();
            if (tempUser.userId.equals(suser.userId)) {
                isPresent = true;
                break;
            }
        }

        return isPresent;
    }

    private static void removeStreetUser(StreetChatUser suser) {
        // search through vector of contacts
        for (Enumeration e = streetUsers.elements(); e.hasMoreElements();) {
            StreetChatUser tempUser = (StreetChatUser) e.nextElement();
            // Entries match on userId, so the user built from an offline frame removes the stored
            // entry even though they are different objects.
            if (tempUser.userId.equals(suser.userId)) {
                streetUsers.removeElement(tempUser);
            }
        }
        streetUsers.removeElement(suser);
    }

    /**
     * Updates the first contact whose number equals phone. A show of 0 means offline and any other
     * value means online, so a show of 2 gives "came online.".
     */
    private static void updatePresence(String phone, int show) {
        // search through vector of contacts
        for (Enumeration e = AppState.contactList.elements(); e
                .hasMoreElements();) {
            Contact2 tempContact = (Contact2) e.nextElement();
            if (tempContact.number.equals(phone)) {
                tempContact.online = true;

                // update status text
                if (show == 0) {
                    tempContact.online = false;
                    statusText = getNickname(phone) + " went offline.";
                } else {
                    tempContact.online = true;
                    statusText = getNickname(phone) + " came online.";
                }
                break;
            }
        }

        // The sound and status notification run whether or not a contact matched.
        SoundPlayer.getInstance().playKnockSound();
        ChatManager.getInstance().notifyStatusListeners();
    }

    /**
     * Returns the name of the first contact with this number, or null. Callers fall back to the
     * raw number on null.
     */
    public static String getNickname(String phone) {
        String nickname = null;

        // search through vector of contacts
        for (Enumeration e = AppState.contactList.elements(); e
                .hasMoreElements();) {
            Contact2 tempContact = (Contact2) e.nextElement();
            if (tempContact.number.equals(phone)) {
                nickname = tempContact.name;
                break;
            }
        }

        return nickname;
    }

    /**
     * Gives the file fields to the first listener with this room id and then stops, while
     * notifyPrivateListeners calls every match.
     */
    public static void notifyFileComplete(String roomId) {
        for (Enumeration e = chatListeners.elements(); e.hasMoreElements();) {
            // Elements of the private-chat list are cast to FileListener here, so every listener
            // reached before the match must implement it as well.
            FileListener temp = (FileListener) e.nextElement();
            if (temp.getRoomId().equals(roomId)) {
                temp.onFileData(fileData, fileComplete);
                break;
            }
        }
    }

    /**
     * The first branch whose type text appears in the frame wins, and unknown types are ignored.
     * Any exception ends handling of that frame and is printed below. State changed before the
     * failure stays changed, and that frame's message id is not stored.
     */
    public static void handleServerMessage(Message msg) {
        try {
            // Type detection reads this raw text directly, while field values come from the parsed
            // response.
            String message = msg.getText();
            ApiResponse resp = new ApiResponse(message);

            // also check for success
            if (message.indexOf("\"type\":\"auth\"") != -1) {
                // Only 1 counts as success. Any other value logs a failure and leaves chatUuid
                // unchanged.
                int success = resp.getInt("success");
                if (success == 1) {
                    // get uuid
                    AppState.chatUuid = resp.getString("uuid");
                    AppLog.log("User with UUID (" + AppState.chatUuid
                            + ") connected to sharwama.");
                } else {
                    // display message
                    AppLog.log("User failed authentication on sharwama.");
                }
            } else if (message.indexOf("\"type\":\"saya_presence\"") != -1) {
                // extract the contact
                String contact = resp.getString("contact");
                int show = resp.getInt("show");

                // Presence for this phone's own number changes nothing, not even the queue.
                if (contact.equals(AppState.phoneNumber)) {
                    return;
                }

                // kept for the roster loads still to come, which make the contacts anew
                AppState.presenceUpdates.addElement(contact + ":" + show);
                // Before contacts load, the update is only queued. Afterwards it is both queued
                // and applied at once.
                if (AppState.contactsLoaded) {
                    updatePresence(contact, show);
                }
            } else if (message.indexOf("\"type\":\"private_chat\"") != -1) {
                resp = new ApiResponse(message);

                // filter block
                if (resp.getString("messageid").equals(lastPrivateMessageId)) {
                    // A repeat of the last id returns before any state changes.
                    return;
                }

                // load provided user details
                if (resp.getString("msg").equals("")
                        && resp.getString("from").equals(AppState.phoneNumber)) {
                    // An empty msg from this phone is read as the room id for
                    // AppState.selectedContact. That contact must not be null and must still be
                    // the one the chat was started with.
                    String tempRoom = (String) userRooms.get(AppState.selectedContact.number);
                    // A room is built only the first time. If the number already has a room, the
                    // chat is just shown.
                    if (tempRoom == null || tempRoom.equals("")) {
                        // map the room to the user id
                        userRooms.put(AppState.selectedContact.number,
                                resp.getString("roomid"));

                        // add to private rooms
                        ChatListing room = new ChatListing();
                        room.roomId = resp.getString("roomid");
                        // The subtitle holds the phone number, which is then used to look up the
                        // display name.
                        room.subtitle = AppState.selectedContact.number; // MOBILE
                        // NUMBER

                        String nickname = ChatManager.getNickname(room.subtitle);
                        if (nickname != null) {
                            // Names longer than 7 characters are cut to 7 plus "...", so
                            // "abcdefghij" becomes "abcdefg...". A contact without a name shows
                            // the number.
                            if (nickname.length() > 7) {
                                room.displayName = nickname.substring(0, 7)
                                        + "...";
                            } else {
                                room.displayName = nickname;
                            }
                        } else {
                            room.displayName = room.subtitle;
                        }

                        // add to map
                        ChatManager.privateRooms.put(resp.getString("roomid"),
                                room);
                    }

                    AppController.getInstance().showPrivateChat(
                            AppState.selectedContact.number);
                } else if (resp.getString("from").equals(AppState.phoneNumber)
                        && !resp.getString("msg").equals("")) {
                    // find the room and add the message
                    ChatListing room = (ChatListing) getPrivateRoom(resp.getString("roomid"));

                    // A non-empty msg from this phone is the echo of a sent message. Its room must
                    // already be in privateRooms, or appending to it throws. A fresh UserInfo is
                    // made because the previous one already sits in a room's list.
                    lastPrivateMessage = new UserInfo();
                    lastPrivateMessage.text = resp.getString("msg");

                    // Own messages are marked outgoing, labelled "Me" and not counted as unread.
                    lastPrivateMessage.outgoing = true;
                    lastPrivateMessage.read = false;
                    lastPrivateMessage.sender = "Me"; // STRING NAME -> DISPLAYED
                    // MESSAGE

                    lastPrivateMessage.timestamp = resp.getString("timestamp");
                    lastPrivateMessage.roomId = resp.getString("roomid");

                    // add to room
                    room.messages.addElement(lastPrivateMessage);

                    // notify listeners of private message
                    ChatManager.getInstance().notifyPrivateListeners(
                            resp.getString("roomid"));
                } else if (!resp.getString("from").equals(AppState.phoneNumber)
                        && !resp.getString("msg").equals("")) {
                    // Incoming text from another number. It is appended to a known room, or a new
                    // room is built and the chat is opened. An empty msg from others changes
                    // nothing except the stored id.
                    System.out.println("Got message from users: " + resp.getString("msg"));
                    // check if a room for this user is mapped
                    String tempRoom = (String) userRooms.get(resp.getString("from"));
                    // a message in a room not yet known opens that room, as a first message does
                    if (tempRoom != null && !tempRoom.equals("")
                            && getPrivateRoom(resp.getString("roomid")) != null) {
                        // find the room and add the message
                        ChatListing room = (ChatListing) getPrivateRoom(resp.getString("roomid"));

                        // Reached only when the sender has a mapped room and a room with this
                        // frame's id is stored. A sender mapped to an older id ends up in the else
                        // branch and is remapped there.
                        lastPrivateMessage = new UserInfo();
                        lastPrivateMessage.text = resp.getString("msg");

                        lastPrivateMessage.outgoing = false;
                        lastPrivateMessage.read = false;
                        // The sender shows as the contact name or, if there is none, as the raw
                        // number.
                        lastPrivateMessage.sender = ChatManager.getNickname(resp.getString("from")) == null ? resp
                                .getString("from") : ChatManager.getNickname(resp.getString("from")); // STRING
                        // NAME
                        // ->
                        // DISPLAYED
                        // MESSAGE

                        lastPrivateMessage.timestamp = resp.getString("timestamp");
                        lastPrivateMessage.roomId = resp.getString("roomid");

                        // add to room
                        room.messages.addElement(lastPrivateMessage);

                        // notify listeners of private message
                        ChatManager.getInstance().notifyPrivateListeners(
                                resp.getString("roomid"));

                        // show alert
                        unreadCount++;
                        ChatManager.getInstance().notifyUnread();
                        SoundPlayer.getInstance().playOnlineSound();
                    } else {
                        // map the room to the user id
                        ChatManager.userRooms.put(resp.getString("from"),
                                resp.getString("roomid"));

                        // list the room user
                        ChatListing room = new ChatListing();

                        // add user to room
                        room.roomId = resp.getString("roomid");
                        // Builds the room for this sender and maps the number to this room id,
                        // replacing any earlier mapping.
                        room.subtitle = resp.getString("from"); // MOBILE
                        // NUMBER

                        // make last chat message from user available to room
                        lastPrivateMessage = new UserInfo();
                        lastPrivateMessage.text = resp.getString("msg");

                        lastPrivateMessage.outgoing = false;
                        lastPrivateMessage.read = false;
                        lastPrivateMessage.sender = ChatManager.getNickname(resp.getString("from")) == null ? resp
                                .getString("from") : ChatManager.getNickname(resp.getString("from")); // STRING
                        // NAME
                        // ->
                        // DISPLAYED
                        // MESSAGE

                        lastPrivateMessage.timestamp = resp.getString("timestamp");
                        lastPrivateMessage.roomId = resp.getString("roomid");

                        // add to room
                        room.messages.addElement(lastPrivateMessage);

                        // The same 7-character cut as for a room opened by this phone.
                        String nickname = ChatManager.getNickname(room.subtitle);
                        if (nickname != null) {
                            if (nickname.length() > 7) {
                                room.displayName = nickname.substring(0, 7)
                                        + "...";
                            } else {
                                room.displayName = nickname;
                            }
                        } else {
                            room.displayName = room.subtitle;
                        }

                        // add to map
                        ChatManager.privateRooms.put(resp.getString("roomid"),
                                room);

                        // notify listeners of private message
                        ChatManager.getInstance().notifyPrivateListeners(
                                resp.getString("roomid"));

                        // show alert
                        unreadCount++;
                        ChatManager.getInstance().notifyUnread();
                        SoundPlayer.getInstance().playOnlineSound();
                        // The chat is opened only after notifying, so the message is already in
                        // the stored room when showPrivateChat runs.
                        AppController.getInstance().showPrivateChat(
                                resp.getString("from"));
                    }
                }

                // Stored for every private_chat frame that gets this far, including ones that
                // changed nothing else.
                lastPrivateMessageId = resp.getString("messageid");
            } else if (message.indexOf("\"type\":\"street_presence\"") != -1) {
                // Only creates a street room when none exists for this id. The display name is
                // taken from the chat room with the same id.
                resp = new ApiResponse(message);

                // search for street room
                InviteListing sroom = ChatManager.getStreetRoom(resp
                        .getString("roomid"));

                // create new room for current contact
                if (sroom == null) {
                    // create the room
                    sroom = new InviteListing();

                    // provide room id
                    sroom.roomId = resp.getString("roomid");

                    // also provide the user's display name
                    try {
                        // If no chat room matches, user is null and reading its name throws. The
                        // empty catch leaves displayName unset, and the room is still stored.
                        GroupSummary user = ChatManager
                                .findChatRoom(sroom.roomId);
                        sroom.displayName = user.name;
                    } catch (Exception er) {
                    }

                    // put created room
                    ChatManager.streetRooms.put(resp.getString("roomid"),
                            sroom);
                }
            } else if (message.indexOf("\"type\":\"streetchat_presence\"") != -1) {
                // The user built here is both the entry added and the key used to remove by
                // userId.
                resp = new ApiResponse(message);

                // street chat user
                StreetChatUser suser = new StreetChatUser();
                suser.nickname = resp.getString("nick");
                suser.userId = resp.getString("from");
                suser.roomId = resp.getString("roomid");

                // update status: remove or add user
                String show = String.valueOf(resp.getString("show"));
                // Any show other than 1 counts as leaving, whether it is 0 or 2.
                if (resp.getInt("show") != 1) {
                    // remove user from street chat
                    ChatManager.removeStreetUser(suser);

                    // prepare status info
                    ChatManager.statusText = suser.nickname + " went offline.";
                    ChatManager.getInstance().notifyStatusListeners();
                    SoundPlayer.getInstance().playKnockSound();
                } else {
                    // prevent adding of duplicates
                    if (ChatManager.isStreetUserPresent(suser)) {
                        // A user already present returns before the status text, notification or
                        // sound.
                        return;
                    }

                    // add user to street chat
                    ChatManager.streetUsers.addElement(suser);

                    // prepare status info
                    ChatManager.statusText = suser.nickname + " came online.";
                    ChatManager.getInstance().notifyStatusListeners();
                    SoundPlayer.getInstance().playKnockSound();
                }
            } else if (message.indexOf("\"type\":\"streetchat_message\"") != -1) {
                resp = new ApiResponse(message);

                // filter block
                if (lastStreetMessageId.equals(resp.getString("messageid"))) {
                    // A repeat of the last street message id returns before any change.
                    return;
                }

                // search for street room
                InviteListing sroom = ChatManager.getStreetRoom(resp
                        .getString("roomid"));

                // create new room for current contact
                if (sroom == null) {
                    // create the room
                    sroom = new InviteListing();

                    // provide room id
                    sroom.roomId = resp.getString("roomid");

                    // add lastest message to conversation
                    ChatManager.lastStreetMessage = new UserInfo();
                    // For an unknown room the message starts a new room, and for a known room it
                    // is appended. Both paths then notify, play a sound and count the message as
                    // unread, whether it came from this phone or not.
                    if (resp.getString("from").equals(AppState.phoneNumber)) {
                        // last private "chat" message
                        ChatManager.lastStreetMessage.outgoing = true; // PUT
                        // OUTGOING
                        // FLAG

                        ChatManager.lastStreetMessage.sender = "Me"; // STRING
                        // NAME
                        // ->
                        // DISPLAYED
                        // MESSAGE
                    } else {
                        // last private chat message
                        ChatManager.lastStreetMessage.outgoing = false; // PUT
                        // INCOMING
                        // FLAG

                        ChatManager.lastStreetMessage.sender = resp.getString("nick"); // STRING
                        // NAME
                        // ->
                        // DISPLAYED
                        // MESSAGE
                    }

                    // message content
                    ChatManager.lastStreetMessage.text = resp.getString("msg"); // THE
                    // CONTENT
                    // --->
                    // DISPLAYED
                    // MESSAGE

                    ChatManager.lastStreetMessage.read = false;
                    ChatManager.lastStreetMessage.timestamp = resp.getString("timestamp");
                    ChatManager.lastStreetMessage.roomId = resp
                            .getString("roomid"); // REQUIRED FOR CONVERSATION
                    // SCREEN DISPLAY

                    // add chat message to room
                    sroom.messages.addElement(ChatManager.lastStreetMessage);

                    // put created room
                    ChatManager.streetRooms.put(resp.getString("roomid"),
                            sroom);

                    // notify message listeners
                    ChatManager.getInstance().notifyStreetListeners(
                            resp.getString("roomid"));

                    // show alert
                    SoundPlayer.getInstance().playOnlineSound();

                    // show new message count in status text
                    ChatManager.unreadCount++;
                    ChatManager.getInstance().notifyUnread();
                } else {
                    // add lastest message to conversation
                    ChatManager.lastStreetMessage = new UserInfo();
                    // Own messages show as "Me". Others show the street nickname from the frame,
                    // not a contact name.
                    if (resp.getString("from").equals(AppState.phoneNumber)) {
                        // last private "chat" message
                        ChatManager.lastStreetMessage.outgoing = true; // PUT
                        // OUTGOING
                        // FLAG

                        ChatManager.lastStreetMessage.sender = "Me"; // STRING
                        // NAME
                        // ->
                        // DISPLAYED
                        // MESSAGE
                    } else {
                        // last private chat message
                        ChatManager.lastStreetMessage.outgoing = false; // PUT
                        // INCOMING
                        // FLAG

                        ChatManager.lastStreetMessage.sender = resp.getString("nick"); // STRING
                        // NAME
                        // ->
                        // DISPLAYED
                        // MESSAGE
                    }

                    // message content
                    ChatManager.lastStreetMessage.text = resp.getString("msg"); // THE
                    // CONTENT
                    // --->
                    // DISPLAYED
                    // MESSAGE

                    ChatManager.lastStreetMessage.read = false;
                    ChatManager.lastStreetMessage.timestamp = resp.getString("timestamp");
                    ChatManager.lastStreetMessage.roomId = resp
                            .getString("roomid"); // REQUIRED FOR CONVERSATION
                    // SCREEN DISPLAY

                    // add chat message to room
                    sroom.messages.addElement(ChatManager.lastStreetMessage);

                    // put created room
                    ChatManager.streetRooms.put(resp.getString("roomid"),
                            sroom);

                    // notify message listeners
                    ChatManager.getInstance().notifyStreetListeners(
                            resp.getString("roomid"));

                    // show alert
                    SoundPlayer.getInstance().playOnlineSound();

                    // show new message count in status text
                    ChatManager.unreadCount++;
                    ChatManager.getInstance().notifyUnread();
                }

                // Stored only after the message was added, so the next frame with this id is
                // dropped.
                lastStreetMessageId = resp.getString("messageid");
            } else if (message.indexOf("\"type\":\"pm\"") != -1) {
                // pm frames have no id check. Every path that shows the message needs the room
                // already in streetRooms.
                resp = new ApiResponse(message);

                // outgoing message
                if (resp.getString("from").equals(AppState.phoneNumber)) {
                    // create information holder
                    ChatManager.lastStreetMessage = new UserInfo();
                    // An own pm is stored as read and does not raise the unread count.
                    ChatManager.lastStreetMessage.text = resp.getString("msg");
                    ChatManager.lastStreetMessage.outgoing = true;
                    ChatManager.lastStreetMessage.read = true;
                    ChatManager.lastStreetMessage.roomId = resp
                            .getString("roomid");
                    ChatManager.lastStreetMessage.sender = "Me"; // utilized
                    // for
                    // text
                    // display
                    // on
                    // screen;
                    ChatManager.lastStreetMessage.timestamp = resp.getString("timestamp");

                    // put in room
                    ChatManager.getStreetRoom(resp.getString("roomid")).messages
                            .addElement(ChatManager.lastStreetMessage);

                    // notify message listeners
                    ChatManager.getInstance().notifyStreetListeners(
                            resp.getString("roomid"));
                }// incoming message
                else {
                    // check if user is allowed
                    if (! isAllowedUser(resp.getString("from"))) {
                        // A sender not yet allowed brings up a prompt. Accepting adds the number
                        // to allowedUsers, so later pm frames from it go straight to the last
                        // branch.
                        String title = "Street PM";
                        String message2 = resp.getString("nick")
                                + " wants to chat with you privately on streetchat.";
                        if (AppController.getInstance().confirmAllowBlock(title, message2)) {
                            // add user to list of allowed users
                            allowedUsers.addElement(resp.getString("from"));

                            // create information holder
                            ChatManager.lastStreetMessage = new UserInfo();
                            ChatManager.lastStreetMessage.text = resp.getString("msg");
                            ChatManager.lastStreetMessage.outgoing = false;
                            ChatManager.lastStreetMessage.read = true;
                            ChatManager.lastStreetMessage.roomId = resp.getString("roomid");
                            ChatManager.lastStreetMessage.sender = resp.getString("nick");
                            ChatManager.lastStreetMessage.timestamp = resp.getString("timestamp");

                            // add chat message to room
                            ChatManager.getStreetRoom(resp.getString("roomid")).messages
                                    .addElement(ChatManager.lastStreetMessage);

                            // notify message listeners
                            ChatManager.getInstance().notifyStreetListeners(
                                    resp.getString("roomid"));

                            // show alert
                            SoundPlayer.getInstance().playOnlineSound();

                            // show new message count in status text
                            ChatManager.unreadCount++;
                            ChatManager.getInstance().notifyUnread();
                        } else {
                            // restricted user=> send msg to block
                            ApiResponse block = new ApiResponse();
                            // Declining sends a blockpm with the room and the sender's number, and
                            // the message is not stored or shown.
                            block.put("type", "blockpm");
                            block.put("roomid", resp.getString("roomid"));
                            block.put("phone", resp.getString("from"));
                            ChatManager.connection.send(block.toString(), "utf-8");
                        }
                    } else {
                        // create information holder
                        ChatManager.lastStreetMessage = new UserInfo();
                        // Allowed senders are shown at once, with no prompt.
                        ChatManager.lastStreetMessage.text = resp.getString("msg");
                        ChatManager.lastStreetMessage.outgoing = false;
                        ChatManager.lastStreetMessage.read = true;
                        ChatManager.lastStreetMessage.roomId = resp.getString("roomid");
                        ChatManager.lastStreetMessage.sender = resp.getString("nick");
                        ChatManager.lastStreetMessage.timestamp = resp.getString("timestamp");

                        // add chat message to room
                        ChatManager.getStreetRoom(resp.getString("roomid")).messages
                                .addElement(ChatManager.lastStreetMessage);

                        // notify message listeners
                        ChatManager.getInstance().notifyStreetListeners(
                                resp.getString("roomid"));

                        // show alert
                        SoundPlayer.getInstance().playOnlineSound();

                        // show new message count in status text
                        ChatManager.unreadCount++;
                        ChatManager.getInstance().notifyUnread();
                    }

                }
            } else if (message.indexOf("\"type\":\"group_message\"") != -1) {
                // group rooms
                resp = new ApiResponse(message);

                // filter block
                if (lastGroupMessageId.equals(resp.getString("messageid"))) {
                    // A repeat of the last group message id returns before any change.
                    return;
                }

                // check if it is a response for an outgoing message
                if (resp.getString("from").equals(AppState.phoneNumber)) {
                    // add the room
                    ContactListing room = (ContactListing) getGroupRoom(resp.getString("roomid"));

                    // Own group messages need the room in groupRooms already and, like own private
                    // ones, are not counted as unread.
                    lastGroupMessage = new UserInfo();
                    // Group frames carry their text in content, not msg.
                    lastGroupMessage.text = resp.getString("content");

                    lastGroupMessage.outgoing = true;
                    lastGroupMessage.read = false;
                    lastGroupMessage.sender = "Me"; // STRING NAME -> DISPLAYED
                    // MESSAGE

                    lastGroupMessage.timestamp = resp.getString("timestamp");
                    lastGroupMessage.roomId = resp.getString("roomid");

                    // add outgoing messages to room right away
                    room.messages.addElement(lastGroupMessage);

                    // notify listeners of group message
                    ChatManager.getInstance().notifyGroupListeners(
                            resp.getString("roomid"));
                } else {
                    // add the room
                    ContactListing room = (ContactListing) getGroupRoom(resp.getString("roomid"));
                    // An incoming message for an unknown group creates a room with only its id
                    // set.
                    if (room == null) {
                        room = new ContactListing();

                        // add room id
                        room.roomId = resp.getString("roomid");

                        // add to groups list
                        groupRooms.put(resp.getString("roomid"), room);
                    }

                    // Sender, read state and notify order are the same as for incoming private
                    // messages.
                    lastGroupMessage = new UserInfo();
                    lastGroupMessage.text = resp.getString("content");

                    lastGroupMessage.outgoing = false;
                    lastGroupMessage.read = false;
                    lastGroupMessage.sender = ChatManager.getNickname(resp.getString("from")) == null ? resp
                            .getString("from")
                            : ChatManager
                                    .getNickname(resp.getString("from")); // STRING
                    // NAME
                    // ->
                    // DISPLAYED
                    // MESSAGE

                    lastGroupMessage.timestamp = resp.getString("timestamp");
                    lastGroupMessage.roomId = resp.getString("roomid");

                    // add incoming group message to room
                    room.messages.addElement(lastGroupMessage);

                    // notify listeners of group message
                    ChatManager.getInstance().notifyGroupListeners(
                            resp.getString("roomid"));

                    // show alert
                    SoundPlayer.getInstance().playOnlineSound();

                    // show new message count in status text
                    ChatManager.unreadCount++;
                    ChatManager.getInstance().notifyUnread();
                }

                // Stored only after the message was handled, ready for the next duplicate check.
                lastGroupMessageId = resp.getString("messageid");
            } else if (message.indexOf("\"type\":\"group_invite_response\"") != -1) {
                resp = new ApiResponse(message);

                // split nickname
                String joiner = ChatManager.getNickname(resp.getString("from")) == null ? resp
                        .getString("from") : ChatManager.getNickname(resp.getString("from"));

                // Only an accept of 1 is reported as accepted. Any other value is reported as a
                // rejection.
                int choice = resp.getInt("accept");
                if (choice != 1) {
                    String body = joiner
                            + " rejected invitation to your group.";
                    AppController.getInstance().showAlert("Response", body);
                } else {
                    String body = joiner
                            + " accepted invitation to your group.";
                    AppController.getInstance().showAlert("Response", body);
                }

            } else if (message.indexOf("\"type\":\"group_invitation\"") != -1) {
                resp = new ApiResponse(message);

                // split nickname
                String nickname = ChatManager.getNickname(resp.getString("from")) == null ? resp
                        .getString("from") : ChatManager.getNickname(resp.getString("from"));

                // extract the name of the group
                String body = nickname + " invited you to join the group "
                        + resp.getString("groupname") + "  at "
                        + resp.getString("timestamp");

                String title = "Group Invite";
                // Both answers send accept_group_invite for the room, with accept given as the
                // string "0" or "1".
                if (AppController.getInstance().confirmAllowBlock(title, body) == false) {

                    // reject a group invite
                    ApiResponse group = new ApiResponse();
                    group.put("type", "accept_group_invite");
                    group.put("accept", "0");
                    group.put("roomid", resp.getString("roomid"));
                    ChatManager.connection.send(group.toString(), "utf-8");
                } else {
                    // add user to the group
                    ApiResponse group = new ApiResponse();
                    group.put("type", "accept_group_invite");
                    group.put("accept", "1");
                    group.put("roomid", resp.getString("roomid"));
                    ChatManager.connection.send(group.toString(), "utf-8");

                    // join the chat room
                    Thread join = new Thread(new GroupConnectTask());
                    // After accepting, the group list reloads on its own thread, so this handler
                    // returns without waiting.
                    join.start();
                }
            } else if (message.indexOf("\"type\":\"file\"") != -1) {
                resp = new ApiResponse(message);

                // run in new thread
                Thread download = new Thread(new FileReceiveTask(resp));
                // The download runs on a separate thread with the parsed frame, so the transfer
                // does not hold up this handler.
                download.start();
            } else if (message.indexOf("\"type\":\"broadcast\"") != -1) {
                resp = new ApiResponse(message);

                // show alert
                AppController.getInstance().showAlert("Saya Broadcast", resp
                        .getString("message"));

            } else if (message.indexOf("\"type\":\"blockuser\"") != -1) {
                resp = new ApiResponse(message);

                // extract the message
                String alert = resp.getString("nick")
                        + " blocked your private message.";
                // Only shows an alert. No room or list changes.
                AppController.getInstance().showAlert("Blocked", alert);
            } else if (message.indexOf("\"type\":\"nickchange\"") != -1) {
                resp = new ApiResponse(message);

                // extract the message
                String alert = resp.getString("oldnick") + " changed his/her "
                        + "nickie to " + resp.getString("newnick");
                // Only shows an alert. Stored street users keep their old nickname.
                AppController.getInstance().showAlert("Nickie Changed", alert);
            } else if (message.indexOf("\"type\":\"invitation\"") != -1) {
                resp = new ApiResponse(message);

                // extract the message
                String body = (ChatManager.getNickname(resp.getString("from")) == null ? resp
                        .getString("from") : ChatManager.getNickname(resp.getString("from")))
                        + " invited you to join a chat.";

                String title = "Invitation";
                // The answer goes back as respond_to_invitation with response "1" or "0" for the
                // room.
                if (AppController.getInstance().confirmAllowBlock(title, body)) {
                    // send approval
                    ApiResponse approve = new ApiResponse();
                    approve.put("type", "respond_to_invitation");
                    approve.put("response", "1");
                    approve.put("roomid", resp.getString("roomid"));
                    ChatManager.connection.send(approve.toString(), "utf-8");

                } else {
                    // send decline
                    ApiResponse decline = new ApiResponse();
                    decline.put("type", "respond_to_invitation");
                    decline.put("response", "0");
                    decline.put("roomid", resp.getString("roomid"));
                    ChatManager.connection.send(decline.toString(), "utf-8");
                }
            }
        } catch (Exception e) {
            // Printed and swallowed, so a bad frame never reaches the socket listener.
            e.printStackTrace();
        }
    }

    /**
     * Returns a new object on every call. Since all state and the notify methods are static, any
     * instance gives the same results.
     */
    public static synchronized ChatManager getInstance() {
        return new ChatManager();
    }
}
