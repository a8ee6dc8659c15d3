package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.Item;

/**
 * Stand-in for the UI toolkit's list: shown as an lcdui ChoiceGroup whose rows are the texts of
 * the labels the cell renderer returns; the host's choice there is the selected index. A
 * DropDownList is shown as a button that opens its popup.
 */
public class ItemList extends Widget {

    public Vector listeners = new Vector();
    public ItemList owner;
    public boolean popupMode;
    public Style overlayStyle;
    private ItemListModel model;
    private CellRenderer renderer = new TextCellRenderer();
    private int selectedIndex;
    private int padding;
    private boolean border;
    private Object itemGroup;
    private ChoiceGroup choice;
    private javax.microedition.lcdui.Image rowImage;

    public ItemList() {
        this(new ItemListModel());
    }

    public ItemList(ItemListModel model) {
        this.model = model;
    }

    public ItemListModel getModel() { return model; }
    public void setModel(ItemListModel model) { this.model = model; selectedIndex = 0; repaint(); }
    public CellRenderer getRenderer() { return renderer; }
    public void setRenderer(CellRenderer renderer) { this.renderer = renderer; repaint(); }
    public void setCellRenderer(CellRenderer renderer) { setRenderer(renderer); }
    public void setLayout(Object layout) { }
    public void setBorder(boolean border) { this.border = border; }
    public boolean getBorderStyle() { return border; }
    public void setScrollbarVisible(boolean visible) { }
    public void setPadding(int padding) { this.padding = padding; }
    public int getPadding() { return padding; }
    public void setItemGroup(Object group) { itemGroup = group; }
    public Object getItemGroup() { return itemGroup; }
    protected ItemPainter getDefaultPainter() { return null; }

    /**
     * The row the host chose; -1 for an empty list.
     */
    public synchronized int getSelectedIndex() {
        if (choice != null) {
            selectedIndex = choice.getSelectedIndex();
        }
        return model.getSize() == 0 ? -1 : selectedIndex;
    }

    public void setSelectedIndex(int index) {
        setSelectedIndexSilently(index, true);
    }

    /**
     * The shown rows are let go and the form built again with this row selected.
     */
    public void setSelectedIndexSilently(int index, boolean notify) {
        synchronized (this) {
            selectedIndex = index;
            choice = null;
        }
        repaint();
    }

    /**
     * A popup list's choice becomes its owner's.
     */
    void commitPopup() {
        if (popupMode && owner != null) {
            owner.setSelectedIndex(getSelectedIndex());
        }
    }

    /**
     * The text of a row: the texts of the labels its renderer returns, in layout order; the
     * first of their images (a contact's online mark, say) becomes rowImage.
     */
    public String rowText(int index) {
        StringBuffer out = new StringBuffer();
        rowImage = null;
        collect(renderer.renderItem(this, model.getItem(index), index, false), out);
        return out.toString().trim();
    }

    private void collect(Widget widget, StringBuffer out) {
        if (widget instanceof ImageItem) {
            String text = ((ImageItem) widget).getText();
            if (text != null && text.trim().length() > 0) {
                out.append(text.trim()).append(' ');
            }
            Image image = ((ImageItem) widget).getImage();
            if (rowImage == null && image != null) {
                rowImage = image.getImage();
            }
        } else if (widget instanceof Panel) {
            Vector shown = ((Panel) widget).ordered();
            for (int i = 0; i < shown.size(); i++) {
                collect((Widget) shown.elementAt(i), out);
            }
        }
    }

    synchronized void appendTo(Screen screen) {
        int selected = getSelectedIndex();
        if (this instanceof DropDownList) {
            choice = null;
            final DropDownList box = (DropDownList) this;
            String shown = selected >= 0 ? rowText(selected) : "";
            screen.append(new StringItem(null, shown, Item.BUTTON), new Runnable() {
                public void run() {
                    box.onPointerReleased(-1, -1);
                }
            });
            return;
        }
        choice = new ChoiceGroup(null, Choice.EXCLUSIVE);
        for (int i = 0; i < model.getSize(); i++) {
            choice.append(rowText(i), rowImage);
        }
        if (selected >= 0 && selected < choice.size()) {
            choice.setSelectedIndex(selected, true);
        }
        screen.append(choice, null);
    }
}
