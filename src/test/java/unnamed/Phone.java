package unnamed;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import chatserver.ChatServer;

/**
 * Test helper: runs the MIDlet in MicroEmulator's headless mode against the chat server
 * stand-in, and acts as the host does on the screens Platform shows.
 */
final class Phone {

    static ChatServer server;
    static File outbox;
    static File smsOutbox;
    /** Roster loads that have got their answer, as the program's log (AppLog) tells. */
    static final java.util.concurrent.atomic.AtomicInteger rosterLoads =
            new java.util.concurrent.atomic.AtomicInteger();

    /**
     * Starts the server, then the program, with a phone book of the given vCards.
     */
    static void start(String vcards) throws Exception {
        File dir = Files.createTempDirectory("phone").toFile();
        System.setProperty("user.home", dir.getPath());
        File book = new File(dir, "contacts.vcf");
        Files.write(book.toPath(), vcards.getBytes(StandardCharsets.UTF_8));
        outbox = new File(dir, "server-outbox.txt");
        smsOutbox = new File(dir, "sms-outbox.txt");
        server = ChatServer.start(0, 0, outbox.getPath());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getHttpPort()));
        System.setProperty("saya.chat.url", "http://127.0.0.1:" + server.getWsPort());
        System.setProperty("saya.phonebook", book.getPath());
        System.setProperty("saya.sms.outbox", smsOutbox.getPath());
        System.setOut(new java.io.PrintStream(System.out, true) {
            @Override
            public void println(String line) {
                if (line != null && line.startsWith("[saya] Request for user roster")) {
                    rosterLoads.incrementAndGet();
                }
                super.println(line);
            }
        });
        launch();
    }

    /**
     * Starts the program again; its record store is kept under user.home.
     */
    static void launch() {
        org.microemu.app.Headless.main(new String[]{"--rms", "file", "--appclassloader", "system",
                "im.saya.app.Saya"});
    }

    /**
     * Signs in as a new user through the login form and the PIN screen; ends on the main menu
     * once the two roster loads that sign-in starts have ended.
     */
    static void signIn(String countryCode, String phone) throws Exception {
        waitFor(LoginForm.class);
        type(0, countryCode);
        type(1, phone);
        choose("Login");
        answer("Confirmation", "Yes");
        answer("Notice", "Ok");
        eventually("closed", () -> org.microemu.MIDletBridge.getCurrentMIDlet() != im.saya.app.Saya.instance);
        launch();
        waitFor(PinScreen.class);
        String sms = read(outbox);
        type(0, sms.substring(sms.length() - 6, sms.length() - 1));
        choose("OK");
        answer("Success", "Ok");
        waitFor(MainMenuForm.class);
        eventually("chat socket signed in", () -> AppState.chatUuid != null);
        // The main menu's load and the one after the contact sync take turns on ServerClient's
        // lock, and each logs its answer while it holds the lock.
        eventually("roster loaded twice", () -> rosterLoads.get() >= 2);
        synchronized (ServerClient.class) {
            // the second load has ended
        }
    }

    static String card(String name, String number) {
        return "BEGIN:VCARD\nVERSION:3.0\nFN:" + name + "\nTEL:" + number + "\nEND:VCARD\n";
    }

    /**
     * Waits until a form of that class shows, and returns it.
     */
    static <T extends Form> T waitFor(Class<T> type) throws Exception {
        for (int i = 0; i < 200; i++) {
            Form current = Platform.getInstance().getCurrent();
            if (type.isInstance(current)) {
                return type.cast(current);
            }
            Thread.sleep(50);
        }
        fail("No " + type.getSimpleName() + " shown; showing " + Platform.getInstance().getCurrent()
                + " " + texts());
        return null;
    }

    /**
     * The lcdui screen of the form showing, once the display has taken it.
     */
    static Screen screen() {
        for (int i = 0; i < 100; i++) {
            Object shown = Platform.getInstance().getDisplay().getCurrent();
            if (shown instanceof Screen && ((Screen) shown).getForm() == Platform.getInstance().getCurrent()) {
                return (Screen) shown;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        return (Screen) Platform.getInstance().getDisplay().getCurrent();
    }

    /**
     * Waits for a dialog with this title and returns its text.
     */
    static String dialog(String title) throws Exception {
        for (int i = 0; i < 200; i++) {
            Form current = Platform.getInstance().getCurrent();
            if (current instanceof DialogPage && title.equals(current.getTitle())) {
                return String.join(" ", texts());
            }
            Thread.sleep(50);
        }
        fail("No dialog " + title + "; showing " + Platform.getInstance().getCurrent() + " " + texts());
        return null;
    }

    static void answer(String title, String choice) throws Exception {
        dialog(title);
        choose(choice);
    }

    static List<String> texts() throws Exception {
        return onScreen(s -> {
            List<String> out = new ArrayList<>();
            for (int i = 0; s != null && i < s.size(); i++) {
                Item item = s.get(i);
                if (item instanceof StringItem) {
                    out.add(((StringItem) item).getText());
                } else if (item instanceof TextField) {
                    out.add(((TextField) item).getString());
                } else if (item instanceof ChoiceGroup) {
                    ChoiceGroup group = (ChoiceGroup) item;
                    for (int j = 0; j < group.size(); j++) {
                        out.add(group.getString(j));
                    }
                }
            }
            return out;
        });
    }

    static List<TextField> fields() throws Exception {
        return onScreen(Phone::fields);
    }

    private static List<TextField> fields(Screen s) {
        List<TextField> out = new ArrayList<>();
        for (int i = 0; i < s.size(); i++) {
            if (s.get(i) instanceof TextField) {
                out.add((TextField) s.get(i));
            }
        }
        return out;
    }

    static void type(int field, String text) throws Exception {
        onScreen(s -> {
            fields(s).get(field).setString(text);
            return null;
        });
    }

    static void choose(String command) throws Exception {
        onScreen(s -> {
            s.choose(command);
            return null;
        });
        settle();
    }

    /**
     * Acts on the screen showing on the host's event thread, as the window's keys do, once what
     * is queued there has run; returns what the action answers.
     */
    static <T> T onScreen(java.util.function.Function<Screen, T> action) throws Exception {
        Screen s = screen();
        java.util.concurrent.FutureTask<T> task = new java.util.concurrent.FutureTask<>(() -> action.apply(s));
        Platform.getInstance().getDisplay().callSerially(task);
        try {
            return task.get(5, java.util.concurrent.TimeUnit.SECONDS);
        } catch (java.util.concurrent.ExecutionException e) {
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            throw (Exception) e.getCause();
        }
    }

    /**
     * Waits (a little at most: a handler may be waiting in a dialog) for the event thread to
     * run what is queued.
     */
    static void settle() throws InterruptedException {
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        Platform.getInstance().callSerially(done::countDown);
        done.await(500, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /**
     * Selects a row of the screen's list.
     */
    static void select(int row) throws Exception {
        select(list -> row);
    }

    /**
     * Selects the first row of the screen's list that starts with this text.
     */
    static void select(String start) throws Exception {
        select(list -> {
            for (int row = 0; row < list.size(); row++) {
                if (list.getString(row).startsWith(start)) {
                    return row;
                }
            }
            return -1;
        });
    }

    private static void select(java.util.function.ToIntFunction<ChoiceGroup> row) throws Exception {
        boolean selected = onScreen(s -> {
            for (int i = 0; i < s.size(); i++) {
                if (s.get(i) instanceof ChoiceGroup) {
                    ChoiceGroup list = (ChoiceGroup) s.get(i);
                    int index = row.applyAsInt(list);
                    if (index >= 0) {
                        list.setSelectedIndex(index, true);
                        return true;
                    }
                }
            }
            return false;
        });
        if (!selected) {
            fail("No such row in " + texts());
        }
    }

    static String read(File file) throws Exception {
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    static void eventually(String what, Check check) throws Exception {
        for (int i = 0; i < 200; i++) {
            if (check.holds()) {
                return;
            }
            Thread.sleep(50);
        }
        assertTrue(what, check.holds());
    }

    interface Check {
        boolean holds() throws Exception;
    }
}
