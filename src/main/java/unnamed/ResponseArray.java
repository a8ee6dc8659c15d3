/*
 * Holds a JSON array's items in order, as ApiResponse's reader fills it; null is stored as
 * NullValue, and toString writes each item through ApiResponse.write, so a string and the number 1
 * give ["a",1].
 */
package unnamed;

import java.util.Vector;

/**
 * A JSON array: its items are what ApiResponse holds as values.
 */
public final class ResponseArray {

    private final Vector items = new Vector();

    public final int size() {
        return items.size();
    }

    public final void add(Object item) {
        items.addElement(item == null ? new NullValue() : item);
    }

    public final Object get(int index) {
        return items.elementAt(index);
    }

    /**
     * Throws ChatException when the item is not an object; an index out of range throws from
     * Vector instead.
     */
    public final ApiResponse getObject(int index) throws ChatException {
        Object item = items.elementAt(index);
        if (!(item instanceof ApiResponse)) {
            throw new ChatException("Not an object at " + index);
        }
        return (ApiResponse) item;
    }

    public final String toString() {
        StringBuffer out = new StringBuffer("[");
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                out.append(',');
            }
            ApiResponse.write(out, items.elementAt(i));
        }
        return out.append(']').toString();
    }
}
