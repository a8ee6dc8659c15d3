package unnamed;

import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

/**
 * Stand-in for the UI toolkit's check box: shown as a button "[x] text" or "[ ] text";
 * activating it toggles it.
 */
public class CheckOption extends ImageItem {

    private boolean selected;

    public CheckOption(String text) {
        super(text);
    }

    public boolean isSelected() { return selected; }

    public void setSelected(boolean selected) {
        this.selected = selected;
        repaint();
    }

    void appendTo(Screen screen) {
        screen.append(new StringItem(null, (selected ? "[x] " : "[ ] ") + getText(), Item.BUTTON),
                new Runnable() {
                    public void run() {
                        setSelected(!selected);
                    }
                });
    }
}
