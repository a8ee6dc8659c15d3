package unnamed;

/**
 * Stand-in for the UI toolkit's list index listener; nothing here calls it.
 */
public interface IndexChangeListener {
}
