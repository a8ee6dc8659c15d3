/*
 * Drives the phone's screens against a ChatServer while a second client, KOFI, sends and reads
 * messages directly, to check group creation, invitations, updates, deletion and group chat. The
 * methods run in name order, a_ to f_, and each begins on the screen and with the groups the
 * previous one left, so renaming or reordering them breaks the later ones. Groups not made through
 * the screens are created by posting to the server's /utils as either user.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import chatserver.ChatServer;

/**
 * Groups: made on this phone (233201234567) or by Kofi (233244000111), a second client.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GroupsTest {

    static final String ME = "233201234567";
    static final String KOFI = "233244000111";
    static Peer kofi;

    /**
     * Kofi's card is in the phone book and Kofi's client has joined before this phone signs in.
     */
    @BeforeClass
    public static void start() throws Exception {
        Phone.start(Phone.card("Kofi", KOFI));
        kofi = Peer.join(KOFI, "Me", ME);
        Phone.signIn("233", "0201234567");
    }

    /**
     * Creates the group on the server as creator, with the other user as the one member, e.g.
     * createdBy(ME, "Dance") lists KOFI; returns the new room id found by name, or null when no
     * group has that name.
     */
    static String createdBy(String creator, String name) throws Exception {
        String answer = Peer.post("/utils", "action=create_group&name=" + name + "&description=Club&phone=" + creator
                + "&members=" + (creator.equals(ME) ? KOFI : ME) + ",");
        assertTrue(answer, answer.contains("\"success\":1"));
        for (ChatServer.Group g : Phone.server.getGroups()) {
            if (g.name.equals(name)) {
                return g.roomId;
            }
        }
        return null;
    }

    /**
     * Item 2 of the main menu opens the group list; Delete with nothing selected gives an alert,
     * and the tabs move between the two group screens.
     */
    @Test
    public void a_groupChatOpensMyGroupsAndItsTabs() throws Exception {
        Phone.select(2);
        Phone.choose("Select");
        Phone.waitFor(GroupListForm.class);
        Phone.choose("Delete");
        assertEquals("Please you need to select a group first.", Phone.dialog("Notice"));
        Phone.choose("Ok");
        Phone.waitFor(GroupListForm.class);
        Phone.choose("New Group");
        Phone.waitFor(CreateGroupScreen.class);
        Phone.choose("My Groups");
        Phone.waitFor(GroupListForm.class);
    }

    /**
     * An empty name is refused before anything is sent; after adding Kofi and saving, the list
     * shows one member and one invite, and Kofi gets the invitation.
     */
    @Test
    public void b_newGroupInvitesTheMembersAdded() throws Exception {
        Phone.choose("New Group");
        Phone.waitFor(CreateGroupScreen.class);
        Phone.type(0, "");
        Phone.choose("Save");
        assertTrue(Phone.dialog("Input Error").contains("provided a name and a description"));
        Phone.choose("Ok");
        Phone.waitFor(CreateGroupScreen.class);
        Phone.type(0, "Tea");
        Phone.type(1, "Afternoon tea");
        Phone.choose("Add Members");
        assertTrue(Phone.dialog("Buddy List").contains("Kofi"));
        Phone.choose("Add");
        Phone.choose("Cancel");
        Phone.waitFor(CreateGroupScreen.class);
        assertTrue(Phone.texts().contains("1 Members added."));
        Phone.choose("Save");
        Phone.waitFor(GroupListForm.class);
        Phone.eventually("listed", () -> Phone.texts().contains("Tea Afternoon tea Members: 1 Invites: 1"));
        assertEquals("Tea", kofi.next("group_invitation").getString("groupname"));

        // With groups loaded, Group Chat opens them without loading again.
        AppState.groups.removeAllElements();
        Phone.choose("Back");
        Phone.waitFor(MainMenuForm.class);
        Phone.choose("Select");
        Phone.waitFor(GroupListForm.class);
        // AppState.groups was emptied just before, so only the two tab labels remain, which shows
        // the list was not fetched again.
        assertEquals(Arrays.asList("New Group", "My Groups"), Phone.texts());
    }

    /**
     * Kofi's accept value is text: "1" gives the accepted notice and "0" the rejected one. For
     * groups Kofi creates, Block answers 0 and Allow answers 1, after which Books lists two
     * members and Chess is not listed.
     */
    @Test
    public void c_invitationsAreAllowedOrBlocked() throws Exception {
        kofi.say("type", "accept_group_invite", "accept", "1", "roomid", createdBy(ME, "Dance"));
        assertEquals("Kofi accepted invitation to your group.", Phone.dialog("Response"));
        Phone.choose("Ok");
        kofi.say("type", "accept_group_invite", "accept", "0", "roomid", createdBy(ME, "Poker"));
        assertEquals("Kofi rejected invitation to your group.", Phone.dialog("Response"));
        Phone.choose("Ok");

        createdBy(KOFI, "Chess");
        assertTrue(Phone.dialog("Group Invite").startsWith("Kofi invited you to join the group Chess"));
        Phone.choose("Block");
        assertEquals(0, kofi.next("group_invite_response").getInt("accept"));
        createdBy(KOFI, "Books");
        Phone.answer("Group Invite", "Allow");
        assertEquals(1, kofi.next("group_invite_response").getInt("accept"));
        Phone.waitFor(GroupListForm.class);
        Phone.eventually("joined", () -> Phone.texts().contains("Books Club Members: 2 Invites: 0"));
        assertTrue(!Phone.texts().toString().contains("Chess"));
    }

    @Test
    public void d_onlyTheCreatorUpdates() throws Exception {
        // Books was made by Kofi, so this phone may not update it.
        Phone.select("Books");
        Phone.choose("Update");
        assertEquals("You can't update Books because you are not the creator", Phone.dialog("Notice"));
        Phone.choose("Ok");

        Phone.waitFor(GroupListForm.class);
        Phone.select("Tea");
        Phone.choose("Update");
        Phone.waitFor(GroupUpdateForm.class);
        // Answering No returns to the list with nothing changed; the later attempt with an empty
        // name is refused only after Yes.
        Phone.choose("Update");
        Phone.answer("Update", "No");
        Phone.waitFor(GroupListForm.class);
        Phone.select("Tea");
        Phone.choose("Update");
        Phone.waitFor(GroupUpdateForm.class);
        Phone.type(0, "");
        Phone.choose("Update");
        Phone.answer("Update", "Yes");
        assertEquals("Please group name or description can not be empty", Phone.dialog("Notice"));
        Phone.choose("Ok");
        Phone.waitFor(GroupUpdateForm.class);
        Phone.type(0, "Green Tea");
        Phone.choose("Update");
        assertEquals("Do you really want to update Tea ?", Phone.dialog("Update"));
        Phone.choose("Yes");
        Phone.eventually("updated", () -> Phone.texts().contains("Green Tea Afternoon tea Members: 1 Invites: 1"));
    }

    /**
     * Delete also asks first; after Yes the renamed group leaves the list.
     */
    @Test
    public void e_deleteAsksFirst() throws Exception {
        Phone.waitFor(GroupListForm.class);
        Phone.select("Green Tea");
        Phone.choose("Delete");
        Phone.answer("Delete", "Yes");
        Phone.eventually("deleted", () -> !Phone.texts().toString().contains("Green Tea"));
    }

    @Test
    public void f_groupChatGoesToTheMembers() throws Exception {
        Phone.waitFor(GroupListForm.class);
        Phone.select("Books");
        Phone.choose("Chat");
        Phone.waitFor(GroupChatForm.class);
        Phone.type(0, "Hello club");
        Phone.choose("Send");
        Phone.eventually("sent", () -> Phone.texts().containsAll(Arrays.asList("Me", "Hello club")));
        // Kofi receives the message as a group member, and the reply uses the room id it carried.
        ApiResponse got = kofi.next("group_message");
        assertEquals("Hello club", got.getString("content"));
        kofi.say("type", "group_message", "roomid", got.getString("roomid"), "from", KOFI, "content", "Hi all");
        Phone.eventually("received", () -> Phone.texts().containsAll(Arrays.asList("Kofi", "Hi all")));

        // The Messages screen, from a private chat.
        Phone.choose("Back");
        Phone.waitFor(GroupListForm.class);
        Phone.choose("Back");
        Phone.waitFor(MainMenuForm.class);
        Phone.select(0);
        Phone.choose("Select");
        Phone.waitFor(EmoticonPickerForm.class);
        Phone.choose("Chat");
        Phone.waitFor(PrivateChatScreen.class);
        Phone.choose("Messages");
        Phone.waitFor(MessagesForm.class);
        // Msgs : 2 counts the message sent and Kofi's reply, with Kofi's text as the last one.
        assertTrue(Phone.texts().toString(), Phone.texts().contains("Books Last Msg : Hi all Msgs : 2"));
        Phone.select("Books");
        Phone.choose("Select");
        Phone.waitFor(GroupChatForm.class);
        assertTrue(Phone.texts().contains("Hello club"));
    }
}
