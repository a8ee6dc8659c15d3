package unnamed;

import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

/**
 * Stand-in for the UI toolkit's label: text and an optional image, shown as an lcdui StringItem
 * or ImageItem. An ActionButton is shown as a button whose activation clicks it.
 */
public class ImageItem extends Widget {

    private String text;
    private Image image;

    public ImageItem() {
        this("");
    }

    public ImageItem(String text) {
        this.text = text;
    }

    public ImageItem(Image image) {
        this("");
        this.image = image;
    }

    public String getText() { return text; }
    public void setText(String text) { this.text = text; repaint(); }
    public void setLabel(String text) { setText(text); }
    public Image getImage() { return image; }
    public void setImage(Image image) { this.image = image; repaint(); }
    public void setGroup(Image icon) { this.image = icon; }
    public Image getDefaultStyle() { return image; }

    void appendTo(Screen screen) {
        boolean button = this instanceof ActionButton;
        String shown = text == null ? "" : text;
        Item item;
        if (image != null && shown.trim().length() == 0) {
            item = new javax.microedition.lcdui.ImageItem(null, image.getImage(), 0, image.getName(),
                    button ? Item.BUTTON : Item.PLAIN);
        } else if (shown.length() > 0 || button) {
            item = new StringItem(null, shown, button ? Item.BUTTON : Item.PLAIN);
        } else {
            return;
        }
        if (button) {
            final ActionButton b = (ActionButton) this;
            screen.append(item, new Runnable() {
                public void run() {
                    b.click();
                }
            });
        } else {
            screen.append(item, null);
        }
    }
}
