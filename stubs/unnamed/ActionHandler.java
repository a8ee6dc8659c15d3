package unnamed;

/**
 * Stand-in for the UI toolkit's action event: the source is the command (MenuItem) for a
 * command, else the widget that was activated.
 */
public class ActionHandler {

    private final Object source;
    private final MenuItem command;

    public ActionHandler(MenuItem command, Widget widget, int x, int y) {
        this.source = command;
        this.command = command;
    }

    public ActionHandler(Object source, int x, int y) {
        this.source = source;
        this.command = source instanceof MenuItem ? (MenuItem) source : null;
    }

    public Object getSource() {
        return source;
    }

    public MenuItem getCommand() {
        return command;
    }

    /**
     * No widget here consumes an event, so it always goes on to the form.
     */
    public boolean isHandled() {
        return false;
    }
}
