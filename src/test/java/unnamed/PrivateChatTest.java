/*
 * Drives private chats between this phone and two peer clients, KOFI and ESI, through the real
 * screens. JUnit runs the tests in name order, `a_` to `h_`, and they share one running app, the
 * server, both `Peer` objects and whatever screen the previous test left showing. Each test
 * therefore assumes the screen and conversations its predecessor set up. `start` writes a
 * three-card phone book, joins both peers with ME in their books, and then signs the phone in.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Base64;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Private chat between this phone (233201234567) and Kofi's (233244000111), a second client.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PrivateChatTest {

    static final String ME = "233201234567";
    static final String KOFI = "233244000111";
    static final String ESI = "233277000222";
    /**
     * `h_` replaces this with a fresh peer after closing the old one.
     */
    static Peer kofi;
    static Peer esi;

    @BeforeClass
    public static void start() throws Exception {
        // The third card's number never joins, so it stays a phone-book-only contact.
        Phone.start(Phone.card("Kofi", KOFI) + Phone.card("Ama", "233201234568") + Phone.card("Esi", ESI));
        // The peers register before the phone signs in, so they already exist on the server when
        // sign-in's roster loads run.
        kofi = Peer.join(KOFI, "Me", ME);
        esi = Peer.join(ESI, "Me", ME);
        Phone.signIn("233", "0201234567");
    }

    /**
     * This scans `AppState.contactList` linearly and returns null for an unknown number. Callers
     * dereference the result directly.
     */
    static Contact2 contact(String number) {
        for (Object c : AppState.contactList) {
            if (((Contact2) c).number.equals(number)) {
                return (Contact2) c;
            }
        }
        return null;
    }

    @Test
    public void a_theContactListShowsRegisteredAndPhoneBookContacts() throws Exception {
        Phone.select(0);
        Phone.choose("Select");
        Phone.waitFor(EmoticonPickerForm.class);
        // The first two texts belong to other items on the screen. Entries 2 to 4 are the
        // contacts, with the registered ones listed before the phone-book-only one.
        assertEquals(Arrays.asList("Kofi " + KOFI, "Esi " + ESI, "Ama 233201234568"), Phone.texts().subList(2, 5));
        assertTrue(contact(KOFI).registered);
        // The online mark arrives asynchronously after the roster, so it is polled rather than
        // asserted.
        Phone.eventually("Kofi online", () -> contact(KOFI).online);
        assertFalse(contact("233201234568").registered);
    }

    @Test
    public void b_chatSendsAndReceives() throws Exception {
        Phone.select(0);
        Phone.choose("Chat");
        Phone.waitFor(PrivateChatScreen.class);
        // An empty text is sent first. The peer may receive a private_chat with an empty msg for
        // it, which the loop below skips until the real text arrives.
        Phone.type(0, "");
        Phone.choose("Send");
        Phone.type(0, "Hi Kofi");
        Phone.choose("Send");
        Phone.eventually("sent", () -> Phone.texts().containsAll(Arrays.asList("Me", "Hi Kofi")));
        ApiResponse got = kofi.next("private_chat");
        while (got.getString("msg").isEmpty()) {
            got = kofi.next("private_chat");
        }
        assertEquals("Hi Kofi", got.getString("msg"));
        // The reply reuses the room id of the received message, so it lands in the same
        // conversation on the phone.
        kofi.say("type", "chat", "content", "Hello back", "roomid", got.getString("roomid"));
        Phone.eventually("reply", () -> Phone.texts().containsAll(Arrays.asList("Kofi", "Hello back")));
        // The input's placeholder text must not remain among the screen texts after sending.
        assertFalse(Phone.texts().contains("type message here"));
    }

    @Test
    public void c_messagesListsTheConversations() throws Exception {
        Phone.choose("Messages");
        Phone.waitFor(MessagesForm.class);
        // The count of 2 covers the two messages with text, one sent and one received.
        assertTrue(Phone.texts().toString(), Phone.texts().contains("Kofi Last Msg : Hello back Msgs : 2"));
        Phone.choose("Select");
        Phone.waitFor(PrivateChatScreen.class);
        assertTrue(Phone.texts().containsAll(Arrays.asList("Hi Kofi", "Hello back")));
        Phone.choose("Messages");
        Phone.waitFor(MessagesForm.class);
        // Back from Messages returns to the chat, which is the screen `d_` starts on.
        Phone.choose("Back");
        Phone.waitFor(PrivateChatScreen.class);
    }

    @Test
    public void d_addInvitesAContactIntoTheConversation() throws Exception {
        Phone.choose("Add");
        Phone.dialog("Add to Chat");
        // Row 1 of the Add to Chat list is the contact whose peer, ESI, receives the invitation
        // asserted below.
        Phone.select(1);
        Phone.choose("Add");
        ApiResponse invitation = esi.next("invitation");
        assertEquals(ME, invitation.getString("from"));
        Phone.waitFor(PrivateChatScreen.class);
    }

    @Test
    public void e_anInvitationIsAnsweredWithAllowOrBlock() throws Exception {
        // KOFI opens a chat with ESI. Replies carrying text are skipped; the first private_chat
        // with an empty msg supplies the new room id.
        kofi.say("type", "private_chat", "phone", ESI);
        ApiResponse opened = kofi.next("private_chat");
        while (!opened.getString("msg").isEmpty()) {
            opened = kofi.next("private_chat");
        }
        String room = opened.getString("roomid");
        kofi.say("type", "invite", "roomid", room, "phone", ME);
        assertEquals("Kofi invited you to join a chat.", Phone.dialog("Invitation"));
        // After Block, a message ESI sends to that room must never reach the phone. ESI waiting
        // for a private_chat ensures that message has passed through the server before the final
        // assertion.
        Phone.choose("Block");
        // The pause gives the block answer time to leave before ESI writes.
        Thread.sleep(500);
        esi.say("type", "chat", "content", "Not for you", "roomid", room);
        esi.next("private_chat");

        kofi.say("type", "invite", "roomid", room, "phone", ME);
        Phone.answer("Invitation", "Allow");
        Thread.sleep(500); // the answer goes out on the socket's thread
        esi.say("type", "chat", "content", "Welcome", "roomid", room);
        // A message from a new peer opens its conversation, whatever screen shows.
        Phone.eventually("opened", () -> Phone.texts().containsAll(Arrays.asList("Esi", "Welcome")));
        // The message sent while blocked does not appear, even after allowing.
        assertFalse(Phone.texts().contains("Not for you"));
    }

    @Test
    public void f_inviteTextsAContactWhoIsNotRegistered() throws Exception {
        Phone.choose("Contacts");
        Phone.waitFor(EmoticonPickerForm.class);
        // Row 2 is the unregistered third contact, following the order asserted in `a_`.
        Phone.select(2);
        Phone.choose("Invite");
        assertEquals("SMS invitation sent. Thanks for using Chatter.", Phone.dialog("Notice"));
        Phone.choose("Ok");
        // The SMS outbox entry starts with the invited number and a tab.
        assertTrue(Phone.read(Phone.smsOutbox).startsWith("233201234568\t"));
    }

    @Test
    public void g_aPhotoShowsAsABubbleAndOpens() throws Exception {
        Phone.waitFor(EmoticonPickerForm.class);
        Phone.select(0);
        Phone.choose("Chat");
        Phone.waitFor(PrivateChatScreen.class);
        // Only the bytes the single read returned, n of them, are Base64-encoded and sent.
        byte[] png = new byte[400];
        int n = getClass().getResourceAsStream("/images/logo.png").read(png);
        // The room id is looked up by KOFI's number, so the photo lands in the open conversation.
        String room = (String) ChatManager.userRooms.get(KOFI);
        kofi.say("type", "file", "roomid", room, "fileid", "photo1", "from", KOFI,
                "data", Base64.getEncoder().encodeToString(Arrays.copyOf(png, n)));
        Phone.eventually("photo", () -> Phone.texts().contains("Sender : Kofi"));
        Phone.choose("View");
        Phone.waitFor(ImageViewForm.class);
        // the photo at its own size (120x60), not the bubble's 50x50
        assertEquals(120, (int) Phone.onScreen(s -> ((javax.microedition.lcdui.ImageItem) s.get(0)).getImage().getWidth()));
        Phone.choose("Back");
        Phone.waitFor(PrivateChatScreen.class);
    }

    @Test
    public void h_presenceChangesFlipTheOnlineMark() throws Exception {
        // Closing KOFI's socket should flip the contact offline; joining again registers, resyncs
        // and signs in, which flips it back online.
        kofi.closeBlocking();
        Phone.eventually("offline", () -> !contact(KOFI).online);
        kofi = Peer.join(KOFI, "Me", ME);
        Phone.eventually("online", () -> contact(KOFI).online);
    }
}
