package unnamed;

/**
 * Stand-in for the UI toolkit's short notice: printed.
 */
public final class Toaster {
    public static void show(String text) {
        System.out.println("[toast] " + text);
    }
}
