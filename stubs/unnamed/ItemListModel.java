package unnamed;

import java.util.Vector;

/**
 * Stand-in for the UI toolkit's list model: the items of a list; an index out of range gives
 * null.
 */
public class ItemListModel {

    private final Vector items;

    public ItemListModel() {
        this(new Vector());
    }

    public ItemListModel(Vector items) {
        this.items = items == null ? new Vector() : items;
    }

    public ItemListModel(Object[] items) {
        this();
        for (int i = 0; i < items.length; i++) {
            this.items.addElement(items[i]);
        }
    }

    public int getSize() {
        return items.size();
    }

    public Object getItem(int index) {
        return index >= 0 && index < items.size() ? items.elementAt(index) : null;
    }

    public Object getItemAt(int index) { return getItem(index); }
    public Object get(int index) { return getItem(index); }
}
