package unnamed;

/**
 * Stand-in for the UI toolkit's list cell renderer.
 */
public interface CellRenderer {
    Widget renderItem(ItemList list, Object value, int index, boolean selected);

    /**
     * The widget drawn under the focused row; none by default.
     */
    default Widget getFocusComponent() {
        return null;
    }
}
