/*
 * Keeps a set of Selectable items and remembers which one is selected by its index, with -1
 * meaning none. Selecting through the group deselects the previously selected item first.
 * select(null) clears the selection.
 */
package unnamed;

import java.util.Vector;

public class SelectionGroup {

    private Vector items = new Vector();
    private int selectedIndex;

    public SelectionGroup() {
        selectedIndex = -1;
    }

    /**
     * Null and duplicate items are ignored. A preselected item is selected as soon as it is added,
     * and only after that is it linked back to this group.
     */
    public final void addItem(Selectable item) {
        if (item == null) {
            return;
        }
        if (items.contains(item)) {
            return;
        }
        items.addElement(item);
        if (item.isPreselected()) {
            selectIndex(items.indexOf(item));
        }
        item.setGroup(this);
    }

    /**
     * An item not yet in the group is added before being selected.
     */
    public final void select(Selectable item) {
        if (item != null) {
            int idx = items.indexOf(item);
            if (idx < 0) {
                addItem(item);
                idx = items.indexOf(item);
            }
            selectIndex(idx);
        } else {
            if (selectedIndex != -1) {
                if (selectedIndex < items.size()) {
                    ((Selectable) items.elementAt(selectedIndex)).setSelectedState(false);
                }
                selectedIndex = -1;
            }
        }
    }

    /**
     * Reselecting the current index does nothing, and an out-of-range index throws
     * IllegalArgumentException. Example: with items A and B and B selected, selecting A deselects
     * B, selects A and sets the index to 0.
     */
    private void selectIndex(int index) {
        if (index >= 0 && index < items.size()) {
            if (selectedIndex == index) {
                return;
            }
            if (selectedIndex != -1) {
                ((Selectable) items.elementAt(selectedIndex)).setSelected(false);
            }
            ((Selectable) items.elementAt(index)).setSelected(true);
            selectedIndex = index;
        } else {
            throw new IllegalArgumentException("Index out of bounds");
        }
    }
}
