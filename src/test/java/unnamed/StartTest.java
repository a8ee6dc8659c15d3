package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import im.saya.app.Saya;

/**
 * The program's start picks its first screen from the stored state, and Exit closes it.
 */
public class StartTest {

    @Test
    public void startChoosesTheScreenFromTheStoredStateAndExitCloses() throws Exception {
        Phone.start(Phone.card("Kofi", "233244000111") + Phone.card("Ama", "233201234568"));

        // An empty record store: the login form, its country code filled by the server.
        Phone.waitFor(LoginForm.class);
        Phone.eventually("country code", () -> Phone.texts().contains("233"));
        assertEquals(Arrays.asList("Country code e.g 233", "233", "Phone Number", "", "Login"), Phone.texts());

        // No server: the notice, and the login form again.
        String port = System.getProperty("http.proxyPort");
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        closed.close();
        Phone.type(1, "0201234567");
        Phone.choose("Login");
        Phone.answer("Confirmation", "Yes");
        assertTrue(Phone.dialog("No Connection").startsWith("Could not connect to the internet."));
        Phone.choose("Ok");
        Phone.waitFor(LoginForm.class);
        System.setProperty("http.proxyPort", port);

        // A PIN was asked for: the PIN screen.
        UiFlowStore flow = UiFlowStore.getInstance();
        flow.appendRecord("1");
        flow.appendRecord("201234567");
        flow.appendRecord("233");
        Phone.launch();
        Phone.waitFor(PinScreen.class);

        // Authenticated: the main menu.
        flow.appendRecord("233201234567");
        flow.appendRecord("1");
        AppState.phoneNumber = flow.getPhoneNumber(); // as a new JVM would read it at start
        Phone.launch();
        Phone.waitFor(MainMenuForm.class);
        assertTrue(Phone.texts().toString(), Phone.texts().contains("Private Chat Phone contacts"));

        Phone.choose("Exit");
        assertTrue(Phone.dialog("Exit").contains("Do you really want to quit saya?"));
        Phone.choose("Yes");
        Phone.eventually("closed", () -> org.microemu.MIDletBridge.getCurrentMIDlet() != Saya.instance);
    }
}
