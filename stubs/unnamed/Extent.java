package unnamed;

/**
 * Stand-in for the UI toolkit's size value; nothing is measured here.
 */
public final class Extent {
}
