package unnamed;

/**
 * The application's event log, written to standard output.
 */
public final class AppLog {

    public static void log(String text) {
        System.out.println("[saya] " + text);
    }
}
