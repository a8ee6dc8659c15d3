package unnamed;

/**
 * Stand-in for the UI toolkit type of that name; nothing here calls into it.
 */
public interface Scrollable {
}
