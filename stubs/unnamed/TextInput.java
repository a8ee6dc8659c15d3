package unnamed;

/**
 * Stand-in for the UI toolkit's text area: shown as an lcdui TextField; getText() reads back what
 * the host typed there.
 */
public class TextInput extends Widget {

    private String text = "";
    private boolean editable = true;
    private int maxSize = 500;
    private final Style textStyle = new Style();
    private javax.microedition.lcdui.TextField field;

    public synchronized String getText() {
        if (field != null) {
            text = field.getString();
        }
        return text;
    }

    /**
     * The shown field is let go and its form built again with the new text.
     */
    public void setText(String text) {
        synchronized (this) {
            this.text = text == null ? "" : text;
            field = null;
        }
        repaint();
    }

    public boolean isEmpty() { return getText().length() == 0; }
    public void setEditable(boolean editable) { this.editable = editable; }
    public void setMaxSize(int maxSize) { this.maxSize = maxSize; }
    public void setInputMode(int mode) { }
    public void setSingleLine(boolean single) { }
    public void setAutoGrow(boolean grow) { }
    public void setColumns(int columns) { }
    public Style getTextStyle() { return textStyle; }

    synchronized void appendTo(Screen screen) {
        String shown = getText();
        if (shown.length() > maxSize) {
            shown = shown.substring(0, maxSize);
        }
        field = new javax.microedition.lcdui.TextField(null, shown, maxSize,
                editable ? javax.microedition.lcdui.TextField.ANY : javax.microedition.lcdui.TextField.UNEDITABLE);
        screen.append(field, null);
    }
}
