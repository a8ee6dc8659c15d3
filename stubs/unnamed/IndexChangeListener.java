package unnamed;

/**
 * Stand-in for the UI toolkit's list index listener.
 */
public interface IndexChangeListener {
    void onIndexChanged(int oldIndex, int newIndex);
}
