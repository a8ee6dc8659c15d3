package unnamed;

/**
 * Stand-in for the UI toolkit's action listener.
 */
public interface Actionable {
    void commandAction(ActionHandler event);
}
