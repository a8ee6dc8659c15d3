package unnamed;

import java.util.Vector;

/**
 * Stand-in for the UI toolkit's screen. show() puts an lcdui Form built from its widgets and
 * commands on the display; a command the host chooses reaches the listener on the event thread.
 */
public class Form extends Panel {

    public static boolean allowSoftCancel;
    private final Vector commands = new Vector();
    private Actionable listener;
    private String title = "";
    private int tintColor;
    private Screen screen;

    public Form() {
        super(new BorderLayout());
    }

    public void setTitle(String title) {
        this.title = title;
        repaint();
    }

    public String getTitle() {
        return title;
    }

    public void addCommand(MenuItem command) {
        if (!commands.contains(command)) {
            commands.addElement(command);
        }
        repaint();
    }

    Vector getCommandList() {
        return commands;
    }

    Actionable getListener() { return listener; }
    public void setCommandListener(Actionable listener) { this.listener = listener; }
    public void setActionListener(Actionable listener) { this.listener = listener; }
    public void setDefaultCommand(MenuItem command) { addCommand(command); }
    public void setBackCommand(MenuItem command) { addCommand(command); }
    public Panel getContentPane() { return this; }
    public int getTintColor() { return tintColor; }
    public void setTintColor(int color) { tintColor = color; }

    public void show() {
        Platform.getInstance().show(this, build());
    }

    Screen build() {
        if (screen == null) {
            screen = new Screen(this);
        }
        screen.refill();
        return screen;
    }

    /**
     * A form that has been shown is built again after a change.
     */
    void rebuild() {
        if (screen != null) {
            screen.refill();
        }
    }

    public void notifyAction(MenuItem command, ActionHandler event) {
        if (listener != null) {
            listener.commandAction(event);
        }
    }

    /**
     * The host chose a command of this form.
     */
    void commandChosen(final MenuItem command) {
        Platform.getInstance().callSerially(new Runnable() {
            public void run() {
                notifyAction(command, new ActionHandler(command, 0, 0));
            }
        });
    }

    /**
     * The host activated an item of this form.
     */
    void itemActivated(Runnable action) {
        Platform.getInstance().callSerially(action);
    }

    void appendTo(Screen screen) {
        Image background = getStyle().getBackgroundImage();
        if (background != null) {
            screen.append(new javax.microedition.lcdui.ImageItem(null, background.getImage(), 0,
                    background.getName()), null);
        }
        super.appendTo(screen);
    }
}
