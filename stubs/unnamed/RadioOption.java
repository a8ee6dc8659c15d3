package unnamed;

import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

/**
 * Stand-in for the UI toolkit's radio button: shown as a button "(*) text" or "( ) text";
 * activating it selects it. It tells its group only when it becomes selected.
 */
public class RadioOption extends ImageItem implements Selectable {

    private boolean selected;
    private SelectionGroup group;

    public RadioOption(String text) {
        super(text);
    }

    public boolean isSelected() { return selected; }
    public boolean isPreselected() { return selected; }
    public void setGroup(SelectionGroup group) { this.group = group; }

    public void setSelectedState(boolean selected) {
        this.selected = selected;
        repaint();
    }

    public void setSelected(boolean selected) {
        if (this.selected == selected) {
            return;
        }
        setSelectedState(selected);
        if (selected && group != null) {
            group.select(this);
        }
    }

    void appendTo(Screen screen) {
        screen.append(new StringItem(null, (selected ? "(*) " : "( ) ") + getText(), Item.BUTTON),
                new Runnable() {
                    public void run() {
                        setSelected(true);
                    }
                });
    }
}
