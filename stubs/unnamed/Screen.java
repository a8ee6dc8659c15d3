package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;

/**
 * Stand-in part of the UI toolkit: the lcdui Form that shows one toolkit Form, and the host's
 * way back in (its commands and item activations).
 */
public final class Screen extends javax.microedition.lcdui.Form implements CommandListener,
        ItemCommandListener {

    private static final Command ACTIVATE = new Command("Select", Command.ITEM, 1);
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

    synchronized void fill() {
        deleteAll();
        actions.clear();
        setTitle(form.getTitle());
        form.appendTo(this);
        for (Enumeration e = form.getCommandList().elements(); e.hasMoreElements();) {
            MenuItem item = (MenuItem) e.nextElement();
            Command command = item.toCommand();
            if (!commands.containsKey(command)) {
                commands.put(command, item);
                addCommand(command);
            }
        }
    }

    /**
     * Appends an item; one with an action is activated with its Select command.
     */
    void append(Item item, Runnable action) {
        append(item);
        if (action != null) {
            actions.put(item, action);
            item.setDefaultCommand(ACTIVATE);
            item.setItemCommandListener(this);
        }
    }

    public void commandAction(Command command, Displayable displayable) {
        MenuItem item = (MenuItem) commands.get(command);
        if (item != null) {
            form.commandChosen(item);
        }
    }

    public void commandAction(Command command, Item item) {
        Runnable action = (Runnable) actions.get(item);
        if (action != null) {
            form.itemActivated(action);
        }
    }

    /**
     * Chooses the command with this label, as the host does.
     */
    public void choose(String label) {
        for (Enumeration e = commands.keys(); e.hasMoreElements();) {
            Command command = (Command) e.nextElement();
            if (command.getLabel().equals(label)) {
                commandAction(command, this);
                return;
            }
        }
        throw new IllegalArgumentException("No command " + label);
    }

    /**
     * Activates an item, as the host does with its Select command.
     */
    public void activate(Item item) {
        commandAction(ACTIVATE, item);
    }
}
