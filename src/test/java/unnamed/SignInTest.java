/*
 * Walks through first-run sign-in in steps that depend on each other, in name order, against one
 * server and one phone book. `a_` exercises the login form's checks and ends with the app closing
 * itself after the PIN is sent. `b_` relaunches, rejects bad PINs and accepts the one found in the
 * server outbox, and `c_` and `d_` show that the next start skips login. `e_` independently checks
 * `SysInfo.replace`.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import im.saya.app.Saya;

/**
 * Signing in as a new user: login, the PIN on the next start, then the main menu.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SignInTest {

    @BeforeClass
    public static void start() throws Exception {
        // The first card's number is the one `b_` expects at index 0 of the synced phone book.
        Phone.start(Phone.card("Kofi Boateng", "233244000111") + Phone.card("Ama Mensah", "233201234568"));
    }

    private static void closed() throws Exception {
        // The instance is captured before waiting, so a relaunch that replaces the static field
        // cannot make the check pass early.
        Saya app = Saya.instance;
        Phone.eventually("closed", () -> org.microemu.MIDletBridge.getCurrentMIDlet() != app);
    }

    @Test
    public void a_loginSendsThePinBySms() throws Exception {
        Phone.waitFor(LoginForm.class);
        // The country code field is filled asynchronously, so it is polled.
        Phone.eventually("country code", () -> "233".equals(Phone.fields().get(0).getString()));

        Phone.choose("Login");
        assertTrue(Phone.dialog("Invalid Input").contains("Neither of the fields should be left empty"));
        Phone.choose("Ok");
        Phone.answer("Help", "Yes");
        assertTrue(Phone.dialog("Example").contains("0201234567"));
        Phone.choose("Ok");

        Phone.waitFor(LoginForm.class);
        Phone.type(1, "0201234567");
        Phone.choose("Login");
        // The confirmation joins the country code and the number without its leading zero: "233"
        // with "0201234567" gives 233201234567.
        assertTrue(Phone.dialog("Confirmation").contains("this number: 233201234567 via SMS"));
        Phone.choose("No");
        // Answering No and then declining help returns to the login form with the number still
        // typed in.
        Phone.answer("Help", "No");

        Phone.waitFor(LoginForm.class);
        Phone.choose("Login");
        Phone.answer("Confirmation", "Yes");
        assertTrue(Phone.dialog("Notice").contains("You will receive an SMS shortly"));
        Phone.choose("Ok");
        closed();
        // The server outbox entry starts with the full number and a tab, followed by the SMS text.
        assertTrue(Phone.read(Phone.outbox).startsWith("233201234567\t"));
    }

    @Test
    public void b_thePinOnTheNextStartRegistersAndSyncs() throws Exception {
        Phone.launch();
        Phone.waitFor(PinScreen.class);
        // An empty PIN is refused on the phone with a notice.
        Phone.choose("OK");
        assertTrue(Phone.dialog("Notice").contains("Please provide the Talkwave PIN"));
        Phone.choose("Ok");

        Phone.waitFor(PinScreen.class);
        // A wrong PIN is refused with an authentication error.
        Phone.type(0, "0");
        Phone.choose("OK");
        assertEquals("Your phone number failed authentication.", Phone.dialog("Error"));
        Phone.choose("Ok");

        Phone.waitFor(PinScreen.class);
        // The PIN is the first run of five digits in the text after the tab.
        Matcher pin = Pattern.compile("(\\d{5})").matcher(Phone.read(Phone.outbox).split("\t")[1]);
        assertTrue(pin.find());
        Phone.type(0, pin.group(1));
        Phone.choose("OK");
        assertEquals("Contacts synced successfully.", Phone.dialog("Success"));
        Phone.choose("Ok");
        Phone.waitFor(MainMenuForm.class);
        assertEquals("233201234567", AppState.phoneNumber);
        assertTrue(Phone.server.isRegistered("233201234567"));
        // (This run in the same JVM read the phone book a second time, as ContactLoader says.)
        assertEquals("233244000111", Phone.server.getPhoneBook("233201234567").get(0)[1]);
        // The chat socket is open and the server answered its auth with a uuid.
        Phone.eventually("auth answered", () -> AppState.chatUuid != null);
    }

    @Test
    public void c_theMainMenuSyncsContactsAndExits() throws Exception {
        // This test starts on the main menu that `b_` left showing.
        Phone.waitFor(MainMenuForm.class);
        Phone.choose("Sync Contacts");
        assertEquals("Contacts synced successfully.", Phone.dialog("Success"));
        Phone.choose("Ok");
        Phone.waitFor(MainMenuForm.class);
        Phone.choose("Exit");
        Phone.answer("Exit", "Yes");
        closed();
    }

    @Test
    public void d_theStartAfterThatOpensTheMainMenu() throws Exception {
        // The record store survives under user.home, so this start goes straight to the main menu.
        Phone.launch();
        Phone.waitFor(MainMenuForm.class);
        assertNotNull(Saya.instance);
    }

    /**
     * The timeout turns a replace that never ends into a failure instead of a hung run.
     */
    @Test(timeout = 5000)
    public void e_replacingWithTextThatHoldsTheTargetEnds() {
        // The replacement contains the target, so the search must resume after the inserted text:
        // " " becomes "  " once in "a b", giving "a  b".
        assertEquals("a  b", SysInfo.replace(" ", "  ", "a b"));
        // An empty target leaves the text unchanged, as asserted.
        assertEquals("ab", SysInfo.replace("", "x", "ab"));
    }
}
