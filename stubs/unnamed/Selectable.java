package unnamed;

/**
 * Stand-in for the UI toolkit's selectable item, as SelectionGroup calls it.
 */
public interface Selectable {
    boolean isPreselected();

    void setGroup(SelectionGroup group);

    void setSelected(boolean selected);

    void setSelectedState(boolean selected);
}
