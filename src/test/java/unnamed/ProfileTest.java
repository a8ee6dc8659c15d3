/*
 * Covers profile editing, feedback, the about screen, server notices and group creation on a phone
 * whose phone book is empty. The tests run in name order on one app and server, and each ends on
 * the main menu that the next one starts from. `d_` adds a peer client to send a broadcast and
 * then drops every socket to exercise the reconnect prompt.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Profile, feedback, about and the server's notices, on a phone with no contacts.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProfileTest {

    static final String ME = "233201234567";

    @BeforeClass
    public static void start() throws Exception {
        // An empty string writes an empty contacts file, so the phone has no contacts at all.
        Phone.start("");
        Phone.signIn("233", "0201234567");
    }

    @Test
    public void a_profileIsSavedOnThePhoneAndTheServer() throws Exception {
        Phone.choose("Profile");
        Phone.waitFor(ProfileScreen.class);
        Phone.type(0, "Yaw");
        Phone.type(1, "Ghana");
        Phone.type(2, "music,films");
        // Choosing the age label opens a dialog with an empty title, and its texts are the age
        // options.
        Phone.choose("--select--");
        Phone.dialog("");
        assertEquals(Arrays.asList("--select--", "15-18", "19-24", "25-34", "35-44", "45-54", "55-65",
                "66 and above"), Phone.texts());
        // Index 3 is "25-34" (0 is "--select--", 1 is "15-18", 2 is "19-24"), and the server later
        // stores that index, "3", rather than the label.
        Phone.select(3);
        Phone.choose("OK");
        Phone.waitFor(ProfileScreen.class);
        // Choosing a radio or check label toggles its mark, turning "( ) Female" into "(*) Female"
        // and "[ ] Share" into "[x] Share".
        Phone.choose("( ) Female");
        Phone.choose("[ ] Share");
        assertTrue(Phone.texts().containsAll(Arrays.asList("25-34", "( ) Male", "(*) Female", "[x] Share")));

        Phone.choose("Save");
        assertEquals("Profile updated successfully", Phone.dialog("Success"));
        Phone.choose("Ok");
        Phone.waitFor(MainMenuForm.class);
        Map<String, String> saved = Phone.server.getProfile(ME);
        assertEquals("Yaw", saved.get("nickname"));
        assertEquals("Ghana", saved.get("country"));
        assertEquals("3", saved.get("age"));
        // The ticked Share box is saved as discover "1".
        assertEquals("1", saved.get("discover"));
        assertEquals("music,films", saved.get("interests"));

        Phone.choose("Profile");
        Phone.waitFor(ProfileScreen.class);
        assertTrue(Phone.texts().toString(), Phone.texts().containsAll(Arrays.asList("Yaw", "Ghana", "25-34",
                "( ) Male", "(*) Female", "[x] Share", "music,films")));
        // Edits left by Back without Save are discarded, so the profile record still holds the
        // saved nickname.
        Phone.type(0, "Changed");
        Phone.choose("Back");
        Phone.waitFor(MainMenuForm.class);
        // The record's bytes are decoded with the platform's default charset.
        assertEquals("Yaw", new String(ProfileStore.getInstance().readRecord(ProfileStore.NICKNAME_RECORD)));
    }

    @Test
    public void b_feedbackReachesTheServer() throws Exception {
        Phone.choose("Feedback");
        Phone.waitFor(FeedbackForm.class);
        // An empty feedback is refused on the phone and never sent. That is why the server later
        // holds exactly one entry.
        Phone.choose("Send");
        assertEquals("Please type your feedback first.", Phone.dialog("Notice"));
        Phone.choose("Ok");
        Phone.waitFor(FeedbackForm.class);
        Phone.type(0, "Great app");
        Phone.choose("Send");
        assertEquals("Feedback sent. Thank you for using Chatter!", Phone.dialog("Sent"));
        Phone.choose("Ok");
        Phone.waitFor(MainMenuForm.class);
        assertEquals(Arrays.asList("Great app"), Phone.server.getFeedback());
        Phone.choose("Feedback");
        Phone.waitFor(FeedbackForm.class);
        Phone.choose("Back");
        Phone.waitFor(MainMenuForm.class);
    }

    @Test
    public void c_aboutReturnsWithOk() throws Exception {
        Phone.choose("About");
        Phone.waitFor(AboutScreen.class);
        assertTrue(Phone.texts().containsAll(Arrays.asList("Talkwave", "v1.3")));
        Phone.choose("OK");
        Phone.waitFor(MainMenuForm.class);
    }

    @Test
    public void d_theServersNoticesShowOnAnyScreen() throws Exception {
        // The peer joins with ME in its book and sends a broadcast, which the phone shows as a
        // dialog over the current screen.
        Peer kofi = Peer.join("233244000111", "Me", ME);
        kofi.say("type", "broadcast", "message", "Maintenance at noon", "from", "233244000111");
        assertEquals("Maintenance at noon", Phone.dialog("Saya Broadcast"));
        Phone.choose("Ok");

        // The uuid is recorded before the drop. A new uuid after reconnecting shows that a fresh
        // auth happened, not that the old state lingered.
        String before = AppState.chatUuid;
        // `closeClients` drops every socket on the server, which is what brings up the reconnect
        // prompt.
        Phone.server.closeClients();
        assertEquals("Connection closed. Do you want to reconnect?", Phone.dialog("Connection"));
        Phone.choose("Yes");
        Phone.eventually("connected again", () -> ChatManager.isConnected() && !before.equals(AppState.chatUuid));
    }

    @Test
    public void e_withNoContactsAGroupGetsNoMember() throws Exception {
        Phone.waitFor(MainMenuForm.class);
        // Row 2 of the main menu list leads to the group list.
        Phone.select(2);
        Phone.choose("Select");
        Phone.waitFor(GroupListForm.class);
        Phone.choose("New Group");
        Phone.waitFor(CreateGroupScreen.class);
        Phone.choose("Add Members");
        Phone.dialog("Buddy List");
        // With no contacts nothing can be ticked, so Add is refused with a notice and the Buddy
        // List dialog comes back.
        Phone.choose("Add");
        assertEquals("Please make a selection first.", Phone.dialog("Notice"));
        Phone.choose("Ok");
        Phone.dialog("Buddy List");
        Phone.choose("Cancel");
        Phone.waitFor(CreateGroupScreen.class);
        assertTrue(Phone.texts().contains("0 Members added."));
    }
}
