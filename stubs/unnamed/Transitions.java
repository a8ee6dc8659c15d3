package unnamed;

/**
 * Stand-in for the UI toolkit's screen transitions; screens change at once.
 */
public final class Transitions {
    public static Transitions none() { return new Transitions(); }
    public static Transitions slide(int direction, boolean forward, int millis) { return new Transitions(); }
}
