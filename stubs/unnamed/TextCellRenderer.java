package unnamed;

/**
 * Stand-in for the UI toolkit's default cell renderer: a row shows its value's text.
 */
public class TextCellRenderer extends ImageItem implements CellRenderer {

    private final ImageItem focus = new ImageItem();

    public void setNumbered(boolean numbered) {
    }

    public Widget renderItem(ItemList list, Object value, int index, boolean selected) {
        setText(String.valueOf(value));
        return this;
    }

    public Widget getFocusComponent() {
        return focus;
    }
}
