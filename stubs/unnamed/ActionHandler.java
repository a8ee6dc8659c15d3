package unnamed;

/**
 * Stand-in for the UI toolkit's action event: the source is the command (MenuItem) for a
 * command, else the widget that was activated.
 */
public class ActionHandler {

    private final Object source;
    private final MenuItem command;
    private boolean handled;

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

    public boolean isHandled() {
        return handled;
    }

    public void consume() {
        handled = true;
    }
}
