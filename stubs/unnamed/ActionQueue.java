/*
 * Each added event copies the current listeners into args, keeps the event as argValue and hands a
 * PendingCall for this queue to Platform.callSerially; isDirty always gives false.
 */
package unnamed;

import java.util.Vector;

/**
 * Stand-in for the UI toolkit's listener queue: adding an event runs the queued listeners with it
 * on the event thread (through PendingCall).
 */
public class ActionQueue {

    private final Vector listeners = new Vector();
    private Object argValue;
    private Object[] args;

    public void add(Actionable listener) {
        if (!listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    public void release(Object listener) {
        listeners.removeElement(listener);
    }

    public void add(ActionHandler event) {
        Actionable[] queued = new Actionable[listeners.size()];
        listeners.copyInto(queued);
        args = queued;
        argValue = event;
        Platform.getInstance().callSerially(new PendingCall(this));
    }

    static boolean isDirty(ActionQueue queue) {
        return false;
    }

    static Object getArgValue(ActionQueue queue) {
        return queue.argValue;
    }

    static Object[] getArgs(ActionQueue queue) {
        return queue.args;
    }

    static void resetArgs(ActionQueue queue, Object value) {
        queue.argValue = value;
    }

    static void resetArgList(ActionQueue queue, Object[] list) {
        queue.args = list;
    }

    static void runActions(ActionQueue queue, Actionable[] listeners, ActionHandler event) {
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].commandAction(event);
        }
    }

    // No widget queues selection, scroll, pointer or style listeners here.
    static void runSelectables(ActionQueue queue, Selectable[] items, Placeable where) {
    }

    static void runScrollables(ActionQueue queue, Scrollable[] items, int x, int y) {
    }

    static void runPointables(ActionQueue queue, Pointable[] items, int x, int y) {
    }

    static void runDispatchables(ActionQueue queue, Dispatchable[] items, String name, Style style) {
    }
}
