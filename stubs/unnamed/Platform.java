/*
 * One shared Platform holds the lcdui Display given at init and a single daemon thread that runs
 * the calls queued by callSerially in order, printing whatever they throw; getCurrent reports the
 * form last passed to show. Focus, logging and soft-button queries always answer false, and the
 * display height is fixed at 320.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the UI toolkit's platform: the lcdui display, and one event thread of its own on
 * which every command and item callback runs, one after another.
 */
public final class Platform implements Runnable {

    private static Platform instance;
    private final Vector queue = new Vector();
    private Display display;
    private Thread eventThread;
    private Form current;

    public static synchronized Platform getInstance() {
        if (instance == null) {
            instance = new Platform();
        }
        return instance;
    }

    public static void init(MIDlet midlet) {
        Platform p = getInstance();
        p.display = Display.getDisplay(midlet);
        synchronized (p) {
            if (p.eventThread == null) {
                p.eventThread = new Thread(p, "ui-events");
                p.eventThread.setDaemon(true);
                p.eventThread.start();
            }
        }
    }

    public Display getDisplay() {
        return display;
    }

    /**
     * The form on the display (a dialog while one is open).
     */
    public synchronized Form getCurrent() {
        return current;
    }

    synchronized void show(Form form, Screen screen) {
        current = form;
        display.setCurrent(screen);
    }

    public void callSerially(Runnable call) {
        synchronized (queue) {
            queue.addElement(call);
            queue.notifyAll();
        }
    }

    public void run() {
        while (true) {
            Runnable call;
            synchronized (queue) {
                while (queue.isEmpty()) {
                    try {
                        queue.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                call = (Runnable) queue.elementAt(0);
                queue.removeElementAt(0);
            }
            try {
                call.run();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    public boolean isInternalCall() {
        return Thread.currentThread() == eventThread;
    }

    public boolean isFocused(Widget widget) {
        return false;
    }

    public boolean isLogging() {
        return false;
    }

    public void log(String text) {
        System.out.println(text);
    }

    /**
     * Game actions as lcdui numbers them: 1 up, 2 left, 5 right, 6 down, 8 fire.
     */
    public int getGameAction(int keyCode) {
        switch (keyCode) {
        case -1: return Canvas.UP;
        case -2: return Canvas.DOWN;
        case -3: return Canvas.LEFT;
        case -4: return Canvas.RIGHT;
        case -5: return Canvas.FIRE;
        default: return 0;
        }
    }

    public int getKeyAction(int keyCode) {
        return getGameAction(keyCode);
    }

    public boolean isThirdSoftButton() {
        return false;
    }

    public boolean isReverseSoftButtons() {
        return false;
    }

    public int getDisplayHeight() {
        return 320;
    }
}
