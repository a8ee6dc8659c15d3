/*
 * Each setter only records its argument in a table under a key, and several setters share one key,
 * so setBackgroundColor, setBgColor and setBackground(int) overwrite one another; a null value
 * removes the key. Margins and paddings are kept as four ints in top, bottom, left, right order,
 * and a side never set reads as 0. The copy constructor clones the table, so the two styles then
 * change apart but share the stored objects.
 */
package unnamed;

import java.util.Hashtable;

/**
 * Stand-in for the UI toolkit's style: the values the screens set are kept under the setter's
 * name; nothing is drawn from them.
 */
public class Style {

    private final Hashtable values;

    public Style() {
        values = new Hashtable();
    }

    public Style(Style other) {
        values = (Hashtable) other.values.clone();
    }

    private void keep(String name, Object value) {
        if (value == null) {
            values.remove(name);
        } else {
            values.put(name, value);
        }
    }

    private void keep(String name, int a, int b, int c, int d) {
        keep(name, new int[]{a, b, c, d});
    }

    private int side(String name, int side) {
        Object value = values.get(name);
        return value == null ? 0 : ((int[]) value)[side];
    }

    public void setBackground(int color) { keep("background", Integer.valueOf(color)); }
    public void setBackground(Border background) { keep("background", background); }
    public void setBackground(Image image) { keep("backgroundImage", image); }
    public void setBackgroundImage(Image image) { keep("backgroundImage", image); }
    public void setBgImage(Image image) { keep("bgImage", image); }

    /**
     * The image given with setBackground(Image) or setBackgroundImage, or null.
     */
    public Image getBackgroundImage() { return (Image) values.get("backgroundImage"); }

    public void setBackgroundColor(int color) { keep("background", Integer.valueOf(color)); }
    public void setBgColor(int color) { keep("background", Integer.valueOf(color)); }
    public void setAlpha(int alpha) { keep("alpha", Integer.valueOf(alpha)); }
    public void setBgTransparency(int alpha) { keep("alpha", Integer.valueOf(alpha)); }
    public void setFont(int size, boolean bold) { keep("font", new int[]{size, bold ? 1 : 0}); }
    public void setColor(int color) { keep("color", Integer.valueOf(color)); }
    public void setFgColor(int color) { keep("color", Integer.valueOf(color)); }
    public void setForeground(int color) { keep("color", Integer.valueOf(color)); }
    public void setTextColor(int color) { keep("color", Integer.valueOf(color)); }
    public void setBorder(Border border) { keep("border", border); }
    public void setBorders(Border border) { keep("border", border); }
    public Border getBorder() { return (Border) values.get("border"); }
    public void setBorderColor(int color) { keep("borderColor", Integer.valueOf(color)); }
    public void setBorderWidth(int width, boolean all) { keep("borderWidth", Integer.valueOf(width)); }
    public void setShadow(Border shadow) { keep("shadow", shadow); }
    public void setLayout(byte layout) { keep("layout", Byte.valueOf(layout)); }
    public void setWidth(int width) { keep("width", Integer.valueOf(width)); }
    public void setHeight(int height) { keep("height", Integer.valueOf(height)); }
    public void setSize(int width, int height) { keep("width", Integer.valueOf(width)); keep("height", Integer.valueOf(height)); }
    public void setAlignment(int align) { keep("align", Integer.valueOf(align)); }
    public void setAlign(int align, boolean all) { keep("align", Integer.valueOf(align)); }
    public void setAnchor(int anchor, boolean all) { keep("anchor", Integer.valueOf(anchor)); }
    public void setAnchor(int x, int y) { keep("anchor", new int[]{x, y}); }
    public void setMargin(int margin) { keep("margin", margin, margin, margin, margin); }
    public void setMargin(int top, int bottom, int left, int right) { keep("margin", top, bottom, left, right); }
    public void setMargins(int top, int bottom, int left, int right) { keep("margin", top, bottom, left, right); }
    public int getMarginValue(boolean rtl, int side) { return side("margin", side); }
    public void setPadding(int padding) { keep("padding", padding, padding, padding, padding); }
    public void setPadding(int top, int bottom, int left, int right) { keep("padding", top, bottom, left, right); }
    public void setPaddings(int top, int bottom, int left, int right) { keep("padding", top, bottom, left, right); }
    public void setPaddings(Border spacing) { keep("spacing", spacing); }
    public int getPaddingValue(int side) { return side("padding", side); }
    public void setStyleName(String name) { keep("name", name); }
    public OverlayPainter getBackgroundPainter() { return (OverlayPainter) values.get("painter"); }
    public void setBackgroundPainter(OverlayPainter painter) { keep("painter", painter); }
}
