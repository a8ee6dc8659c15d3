package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

/**
 * Stand-in part of the UI toolkit: the lcdui Form that shows one toolkit Form, and the host's
 * way back in (its commands). An item that acts when selected (a button, option or drop-down)
 * is offered in the screen's menu under its text, since lcdui gives such items no focus.
 * It is built on the host's event thread alone, which reads it unguarded.
 */
public final class Screen extends javax.microedition.lcdui.Form implements CommandListener, Runnable {

    private final Form form;
    private final Hashtable actions = new Hashtable();
    private final Hashtable commands = new Hashtable();

    Screen(Form form) {
        super("");
        this.form = form;
        setCommandListener(this);
    }

    public Form getForm() {
        return form;
    }

    /**
     * Builds this screen again from its form, on the host's event thread, whichever thread asks.
     */
    void refill() {
        Platform.getInstance().getDisplay().callSerially(this);
    }

    public void run() {
        try {
            fill();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void fill() {
        deleteAll();
        for (Enumeration e = actions.keys(); e.hasMoreElements();) {
            removeCommand((Command) e.nextElement());
        }
        actions.clear();
        setTitle(form.getTitle());
        for (Enumeration e = form.getCommandList().elements(); e.hasMoreElements();) {
            MenuItem item = (MenuItem) e.nextElement();
            Command command = item.toCommand();
            if (!commands.containsKey(command)) {
                commands.put(command, item);
                addCommand(command);
            }
        }
        form.appendTo(this);
    }

    /**
     * Appends an item. One with an action gets a menu command under its text (an image's file
     * name where it has none), numbered where the text is taken by another item; none where a
     * command of the form has that text, since such a button stands for that command.
     */
    void append(Item item, Runnable action) {
        append(item);
        if (action == null) {
            return;
        }
        String text = item instanceof StringItem ? ((StringItem) item).getText()
                : ((javax.microedition.lcdui.ImageItem) item).getAltText();
        if (text == null || text.trim().length() == 0 || find(commands, text) != null) {
            return;
        }
        if (text.indexOf('/') >= 0) {
            text = text.substring(text.lastIndexOf('/') + 1, text.lastIndexOf('.'));
        }
        String label = text;
        for (int n = 2; find(actions, label) != null; n++) {
            label = text + " " + n;
        }
        Command command = new Command(label, Command.ITEM, 2);
        actions.put(command, action);
        addCommand(command);
    }

    private static Command find(Hashtable table, String label) {
        for (Enumeration e = table.keys(); e.hasMoreElements();) {
            Command command = (Command) e.nextElement();
            if (command.getLabel().equals(label)) {
                return command;
            }
        }
        return null;
    }

    public void commandAction(Command command, Displayable displayable) {
        MenuItem item = (MenuItem) commands.get(command);
        Runnable action = (Runnable) actions.get(command);
        if (item != null) {
            form.commandChosen(item);
        } else if (action != null) {
            form.itemActivated(action);
        }
    }

    /**
     * Chooses the command with this label, as the host does (on its event thread).
     */
    public void choose(String label) {
        Command command = find(commands, label);
        if (command == null) {
            command = find(actions, label);
        }
        if (command == null) {
            throw new IllegalArgumentException("No command " + label);
        }
        commandAction(command, this);
    }
}
