package unnamed;

/**
 * Stand-in for the UI toolkit's widget base. A widget is shown through lcdui when its form is
 * built (appendTo); a change after show() rebuilds that form on the display.
 */
public class Widget {

    private Panel parent;
    private Style style = new Style();
    private Style selectedStyle = new Style();
    private Style disabledStyle = new Style();
    private Style focusedStyle = new Style();
    private String styleName;
    private boolean focusable;
    private boolean visible = true;

    public Panel getParent() {
        return parent;
    }

    void setParent(Panel parent) {
        this.parent = parent;
    }

    /**
     * The form this widget stands in, or null.
     */
    public Form getHost() {
        Widget w = this;
        while (w != null && !(w instanceof Form)) {
            w = w.parent;
        }
        return (Form) w;
    }

    public Style getStyle() { return style; }
    public void setStyle(Style style) { this.style = style; }
    public Style getSelectedStyle() { return selectedStyle; }
    public Style getDisabledStyle() { return disabledStyle; }
    public Style getFocusedStyle() { return focusedStyle; }
    public void setFocusedStyle(Style style) { focusedStyle = style; }
    public void setStyleName(String name) { styleName = name; }
    public void setUIID(String name) { styleName = name; }
    public String getTitleName() { return styleName; }
    public boolean isSingleStyle() { return false; }
    public Image getDefaultStyle() { return null; }

    public void setFocusable(boolean focusable) { this.focusable = focusable; }
    public void setSelectable(boolean selectable) { }
    public void setVisible(boolean visible) { this.visible = visible; repaint(); }
    public boolean isVisible() { return visible; }
    public boolean isEnabled() { return true; }
    public void setElastic(boolean elastic) { }
    public void setOpacity(int opacity) { }
    public boolean isActive() { return visible; }

    public void requestFocus() { }
    public boolean hasFocus() { return false; }
    public void setNextFocusLeft(Widget next) { }
    public void setNextFocusRight(Widget next) { }
    public void setNextFocusUp(Widget next) { }

    // Sizes: nothing is laid out in pixels here.
    public int getWidth() { return 0; }
    public int getHeight() { return 0; }
    public int getPreferredWidth() { return 0; }
    public int getPreferredHeight() { return 0; }
    public int getAbsoluteX() { return 0; }
    public int getAbsoluteY() { return 0; }
    public Widget getInnerWidget() { return this; }

    // Input hooks: the host's commands and item activations reach widgets through lcdui.
    public void onKeyPressed(int keyCode) { }
    public void onPointerReleased(int x, int y) { }
    void onPressStart() { }
    void onDeactivate() { }
    void onReset() { }
    void refreshStyles() { }
    void stopScroll() { }
    void cancelDrag() { }
    void setDragging(boolean dragging) { }
    void setDirty(boolean dirty) { }

    /**
     * Any change: a form that is showing is built again.
     */
    public void repaint() {
        Form host = getHost();
        if (host != null) {
            host.rebuild();
        }
    }

    public void refresh() { repaint(); }
    public void requestRepaint() { repaint(); }
    public void revalidate() { repaint(); }

    /**
     * Adds this widget's lcdui items to the screen being built.
     */
    void appendTo(Screen screen) {
    }
}
