/*
 * Runs street chat against the in-memory chat server, with Kofi as a second client on its socket.
 * The tests run in name order, and each one starts on the screen the one before left open; e_
 * expects the ChatScreen that d_ leaves. The static peer and room are shared by all six tests.
 * Kofi acts through kofi.say, and the test reads what reaches him through kofi.next, which waits
 * for a message of the named type.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Street chat in the rooms of a location, with Kofi's phone as a second client.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StreetChatTest {

    /**
     * Matches the number that signing in with code 233 and local number 0201234567 gives: the
     * leading 0 is dropped and 233 is put in front.
     */
    static final String ME = "233201234567";
    static final String KOFI = "233244000111";
    static Peer kofi;
    /**
     * Only a_ sets this, so every later test depends on a_ having run first.
     */
    static String room;

    @BeforeClass
    public static void start() throws Exception {
        Phone.start(Phone.card("Kofi", KOFI));
        kofi = Peer.join(KOFI, "Me", ME);
        Phone.signIn("233", "0201234567");
    }

    /**
     * Counts the street users whose roomId equals the shared room. The tests poll it through
     * Phone.eventually to wait for Kofi's join and leave to arrive. Any element of streetUsers
     * that is not a StreetChatUser throws a ClassCastException here.
     */
    static int users() {
        int count = 0;
        for (Object user : ChatManager.streetUsers) {
            count += ((StreetChatUser) user).roomId.equals(room) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void a_loginGetsTheRoomsOfTheLocation() throws Exception {
        Phone.select(1);
        Phone.choose("Select");
        Phone.waitFor(StreetChatLogin.class);
        // The location field is still empty at this point too, so the notice covers both fields.
        Phone.type(0, "");
        Phone.choose("Login");
        assertEquals("Please neither your nickie nor location can be empty.", Phone.dialog("Notice"));
        Phone.choose("Ok");
        Phone.waitFor(StreetChatLogin.class);
        Phone.choose("Back");
        Phone.waitFor(MainMenuForm.class);

        // The nick comes from the saved profile.
        Config profile = new Config();
        profile.setNickname("Yaw");
        profile.setCountry("Ghana");
        profile.setInterests("football");
        assertTrue(ProfileStore.getInstance().saveProfile(profile));
        Phone.choose("Select");
        Phone.waitFor(StreetChatLogin.class);
        assertEquals("Yaw", Phone.fields().get(0).getString());
        Phone.type(1, "Osu");
        Phone.choose("Login");
        Phone.waitFor(RoomListScreen.class);
        room = ((GroupSummary) AppState.chatRooms.elementAt(0)).groupId;
        // The server creates a room called "Street Osu" for a location that has no rooms yet. This
        // row shows that room's name, its description and a member count of 0.
        assertEquals("Street Osu Street chat for Osu Members : 0", Phone.texts().get(2));

        // Once logged in, Street Chat opens the rooms directly.
        Phone.choose("Back");
        Phone.waitFor(StreetChatLogin.class);
        // Back from the login form returns only to the login form, so this dispatched event is
        // what brings the main menu back.
        AppController.getInstance().dispatchEvent(new ComponentFactory(10));
        Phone.waitFor(MainMenuForm.class);
        Phone.choose("Select");
        Phone.waitFor(RoomListScreen.class);
    }

    @Test
    public void b_enterJoinsAndMessagesGoBothWays() throws Exception {
        Phone.choose("Enter");
        Phone.waitFor(ChatScreen.class);
        // Joining makes the server send Kofi's presence to the phone, and users() then reaches 1.
        kofi.say("type", "join_streetchat", "nick", "Kofi", "roomid", room, "phone", KOFI, "history", "5");
        Phone.eventually("Kofi joined", () -> users() == 1);

        Phone.type(0, "Hi all");
        Phone.choose("Send");
        Phone.eventually("sent", () -> Phone.texts().containsAll(Arrays.asList("Me", "Hi all")));
        ApiResponse got = kofi.next("streetchat_message");
        // The server stamps each street message with the sender's last nick in the room, so the
        // sender shows as Yaw here.
        assertEquals("Yaw", got.getString("nick"));
        assertEquals("Hi all", got.getString("msg"));

        kofi.say("type", "streetchat_message", "roomid", room, "from", KOFI, "content", "Hey Yaw");
        Phone.eventually("received", () -> Phone.texts().containsAll(Arrays.asList("Kofi", "Hey Yaw")));
    }

    @Test
    public void c_privateMessagesAreAskedForAllowedOrBlocked() throws Exception {
        kofi.say("type", "pm", "roomid", room, "phone", ME, "msg", "First PM");
        assertEquals("Kofi wants to chat with you privately on streetchat.", Phone.dialog("Street PM"));
        Phone.choose("Block");
        // Choosing Block makes the phone send blockpm, which the server relays to Kofi as a
        // blockuser message carrying the phone's nick.
        assertEquals("Yaw", kofi.next("blockuser").getString("nick"));

        // A blocked first PM does not stop the next one: the phone asks again.
        kofi.say("type", "pm", "roomid", room, "phone", ME, "msg", "Second PM");
        Phone.answer("Street PM", "Allow");
        Phone.waitFor(ChatScreen.class);
        Phone.eventually("allowed", () -> Phone.texts().contains("Second PM"));
        kofi.say("type", "pm", "roomid", room, "phone", ME, "msg", "Third PM");
        Phone.eventually("let through", () -> Phone.texts().contains("Third PM"));
        assertTrue(!Phone.texts().contains("First PM"));

        Phone.type(0, "");
        Phone.choose("Send PM");
        assertEquals("Please you can't send an empty message", Phone.dialog("Notice"));
        Phone.choose("Ok");
        Phone.waitFor(ChatScreen.class);
        Phone.type(0, "Psst Kofi");
        Phone.choose("Send PM");
        assertTrue(Phone.dialog("Buddy List").contains("Kofi"));
        Phone.choose("Send");
        ApiResponse pm = kofi.next("pm");
        // The server sends each pm to both the sender and the receiver, so Kofi's own three PMs
        // are skipped first.
        while (pm.getString("from").equals(KOFI)) {
            pm = kofi.next("pm");
        }
        assertEquals("Psst Kofi", pm.getString("msg"));
        assertEquals("Yaw", pm.getString("nick"));
        kofi.say("type", "blockpm", "roomid", room, "phone", ME);
        assertEquals("Kofi blocked your private message.", Phone.dialog("Blocked"));
        Phone.choose("Ok");
    }

    @Test
    public void d_aNickChangeIsAnnouncedAndLeavingUpdatesTheUsers() throws Exception {
        // Kofi joins again under a new nick while still present. The server then sends only a
        // nickchange, with no new presence message.
        kofi.say("type", "join_streetchat", "nick", "KB", "roomid", room, "phone", KOFI, "history", "5");
        assertEquals("Kofi changed his/her nickie to KB", Phone.dialog("Nickie Changed"));
        Phone.choose("Ok");
        kofi.say("type", "leave_room", "roomid", room);
        Phone.eventually("Kofi left", () -> users() == 0);
    }

    @Test
    public void e_messagesListsTheRoomConversation() throws Exception {
        Phone.waitFor(ChatScreen.class);
        Phone.choose("messages_inactive");
        Phone.waitFor(MessagesForm.class);
        assertTrue(Phone.texts().toString(), Phone.texts().get(2).startsWith("Street Osu Last Msg : "));
        Phone.choose("Select");
        Phone.waitFor(ChatScreen.class);
        Phone.choose("Messages");
        Phone.waitFor(MessagesForm.class);
        Phone.choose("Select");
        Phone.waitFor(ChatScreen.class);
        assertTrue(Phone.texts().contains("Hey Yaw"));
    }

    @Test
    public void f_leaveRoomAsksFirst() throws Exception {
        // Kofi rejoins so that someone is in the room to receive the phone's leave presence.
        kofi.say("type", "join_streetchat", "nick", "KB", "roomid", room, "phone", KOFI, "history", "5");
        Phone.eventually("Kofi back", () -> users() == 1);
        Phone.choose("Leave Room");
        assertTrue(Phone.dialog("Leave Chat").contains("Do you really want to leave this chat room"));
        Phone.choose("Yes");
        ApiResponse left = kofi.next("streetchat_presence");
        // Skips presence messages about other users and about joins (show 1). The loop stops only
        // at the phone's own leave (show 0).
        while (!left.getString("from").equals(ME) || left.getInt("show") != 0) {
            left = kofi.next("streetchat_presence");
        }
        Phone.choose("Back");
        Phone.waitFor(RoomListScreen.class);
    }
}
