package unnamed;

import java.util.Vector;

/**
 * Stand-in for the UI toolkit's container. Children are shown in layout order: for a
 * BorderLayout North, West, Center, East, South (one child each), otherwise as added.
 */
public class Panel extends Widget {

    private static final String[] EDGES = {"North", "West", "Center", "East", "South"};
    private final Vector children = new Vector();
    private final Vector places = new Vector();
    private Object layout;

    public Panel() {
    }

    public Panel(Object layout) {
        this.layout = layout;
    }

    public void setLayout(Object layout) {
        this.layout = layout;
    }

    public void setScrollable(boolean scrollable) {
    }

    public void add(Widget child) {
        add(null, child);
    }

    public void add(Object place, Widget child) {
        if (child == null || children.contains(child)) {
            return;
        }
        if (place != null && layout instanceof BorderLayout) {
            int old = places.indexOf(place);
            if (old >= 0) {
                ((Widget) children.elementAt(old)).setParent(null);
                children.removeElementAt(old);
                places.removeElementAt(old);
            }
        }
        children.addElement(child);
        places.addElement(place == null ? "" : place);
        child.setParent(this);
        repaint();
    }

    public void addComponent(Widget child) { add(null, child); }
    public void addComponent(Object place, Widget child) { add(place, child); }
    public void append(Widget child) { add(null, child); }

    public void removeAll() {
        for (int i = 0; i < children.size(); i++) {
            ((Widget) children.elementAt(i)).setParent(null);
        }
        children.removeAllElements();
        places.removeAllElements();
        repaint();
    }

    public int getComponentCount() { return children.size(); }
    public Widget getChildAt(int index) { return (Widget) children.elementAt(index); }
    public void layoutContainer() { repaint(); }
    public void resetLayout() { repaint(); }

    /**
     * A command activated inside this panel goes up to its form.
     */
    public void notifyAction(MenuItem command, ActionHandler event) {
        if (getParent() != null) {
            getParent().notifyAction(command, event);
        }
    }

    /**
     * The children in the order they are shown.
     */
    Vector ordered() {
        if (!(layout instanceof BorderLayout)) {
            return children;
        }
        Vector out = new Vector();
        for (int e = 0; e < EDGES.length; e++) {
            int i = places.indexOf(EDGES[e]);
            if (i >= 0) {
                out.addElement(children.elementAt(i));
            }
        }
        return out;
    }

    void appendTo(Screen screen) {
        Vector shown = ordered();
        for (int i = 0; i < shown.size(); i++) {
            Widget child = (Widget) shown.elementAt(i);
            if (child.isVisible()) {
                child.appendTo(screen);
            }
        }
    }
}
