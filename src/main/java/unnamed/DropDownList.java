/*
 * A combo-box list that draws and sizes itself through the theme skin. On pointer release, or one
 * game action key, it opens a popup holding a second ItemList over the same model. showPopup
 * copies renderer, padding, border and listeners into the popup list, picks a spinner, centered or
 * anchored placement, and waits for show to return a command. While the popup is open the host's
 * tint is zeroed and Form.allowSoftCancel follows the cancel setting. Both are reset afterwards,
 * and a Cancel result puts back the index that was selected before opening.
 */
package unnamed;

public final class DropDownList extends ItemList {
    private boolean spinnerPopup;
    private boolean showCancelButton;
    /**
     * Static default that each new instance copies into showCancelButton, so changing it affects
     * only lists built later.
     */
    private static boolean defaultShowCancel = true;

    public DropDownList(Object[] items) {
        this(new ItemListModel(items));
    }

    public DropDownList() {
        this(new ItemListModel());
    }

    /**
     * The constructor sets the fixed ComboBox style names through the inherited setter, not the
     * override below. The renderer is cast to TextCellRenderer to turn off numbering, so the
     * inherited default renderer must be of that type or a ClassCastException follows.
     */
    private DropDownList(ItemListModel model) {
        super(model);
        this.spinnerPopup = false;
        this.showCancelButton = defaultShowCancel;
        super.setStyleName("ComboBox");
        ((TextCellRenderer)super.getRenderer()).setNumbered(false);
        this.setBorder(false);
        this.setScrollbarVisible(false);
        this.setPadding(1);
        CellRenderer renderer;
        if ((renderer = this.getRenderer()) instanceof Widget) {
            Widget rendererWidget;
            (rendererWidget = (Widget)this.getRenderer()).setStyleName("ComboBoxItem");
        }

        Widget focusWidget;
        if ((focusWidget = this.getRenderer().getFocusComponent()) != null) {
            focusWidget.setStyleName("ComboBoxFocus");
        }

    }

    /**
     * Keeps the renderer and focus styles in step with the list style by suffix: "Combo" gives
     * "ComboItem" and "ComboFocus".
     */
    public final void setStyleName(String styleName) {
        super.setStyleName(styleName);
        CellRenderer renderer;
        if ((renderer = this.getRenderer()) instanceof Widget) {
            Widget rendererWidget;
            (rendererWidget = (Widget)this.getRenderer()).setStyleName(styleName + "Item");
        }

        Widget focusWidget;
        if ((focusWidget = this.getRenderer().getFocusComponent()) != null) {
            focusWidget.setStyleName(styleName + "Focus");
        }

    }

    protected final void onDeselect() {
    }

    protected final ItemPainter createPainter() {
        return this.getDefaultPainter();
    }

    /**
     * Both setters pass false to the inherited silent setter, so the notify argument is ignored.
     */
    public final void setSelectedIndex(int index) {
        super.setSelectedIndexSilently(index, false);
    }

    public final void setSelectedIndexSilently(int index, boolean notify) {
        super.setSelectedIndexSilently(index, false);
    }

    public final void setScrollRanges(int[] first, int[] second) {
    }

    public final void clearScrollRanges(int[] first, int[] second) {
    }

    protected final void showPopup() {
        ItemList popupList;
        (popupList = new ItemList(this.getModel())).setItemGroup(this.getItemGroup());
        popupList.setPadding(this.getPadding());
        popupList.setRenderer(this.getRenderer());
        popupList.setBorder(this.getBorderStyle());
        popupList.setStyleName("ComboBoxList");
        if (ThemeManager.getInstance().getBoolean("otherPopupRendererBool", false)) {
            TextCellRenderer popupRenderer;
            (popupRenderer = new TextCellRenderer()).setStyleName("PopupItem");
            popupRenderer.getFocusComponent().setStyleName("PopupFocus");
            popupList.setRenderer((CellRenderer)popupRenderer);
        }

        // The popup list shares this list's listener collection and points back to it as owner, so
        // the same listener objects are attached to it.
        popupList.listeners = this.listeners;
        popupList.owner = this;
        popupList.popupMode = true;
        Form host;
        // The host tint is saved and cleared while the popup is up, and restored after show
        // returns.
        int tintColor = (host = this.getHost()).getTintColor();
        host.setTintColor(0);
        DialogPage popup;
        (popup = new DialogPage(this.getTitleName() + "Popup", this.getTitleName() + "PopupTitle")).setScrollable(false);
        popup.getContentPane().setElastic(false);
        popup.setElastic(false);
        popup.getContentPane().setStyleName("PopupContentPane");
        popup.setCloseOnOutsideTap(true);
        popup.setTransitionIn(Transitions.none());
        popup.setTransitionOut(Transitions.none());
        popup.setLayout(new BorderLayout());
        popup.add((Object)"Center", (Widget)popupList);
        // Captured before showing so that a Cancel result can restore it at the end.
        int selectedIndex = this.getSelectedIndex();
        Form.allowSoftCancel = this.showCancelButton;
        if (ThemeManager.getInstance().getBoolean("popupTitleBool", false)) {
        }

        // Command placement follows the soft-button layout. With a third soft button, Cancel goes
        // into the body only when the theme asks for it. With reversed buttons OK is added before
        // Cancel; otherwise Cancel is added before OK.
        if (this.showCancelButton) {
            popup.setBackCommand(popup.getCommands().getCancelCommand());
            if (Platform.getInstance().isThirdSoftButton()) {
                if (ThemeManager.getInstance().getBoolean("popupCancelBodyBool", false)) {
                    popup.placeCommandsInBody(new MenuItem[]{popup.getCommands().getCancelCommand()});
                }
            } else if (Platform.getInstance().isReverseSoftButtons()) {
                popup.addCommand(popup.getCommands().getOkCommand());
                popup.addCommand(popup.getCommands().getCancelCommand());
            } else {
                popup.addCommand(popup.getCommands().getCancelCommand());
                popup.addCommand(popup.getCommands().getOkCommand());
            }
        }

        MenuItem result;
        if (this.spinnerPopup) {
            popupList.setPadding(12);
            popupList.setStyleName("Spinner");
            popupList.overlayStyle = ThemeManager.getInstance().getComponentStyle("SpinnerOverlay");
            popupList.overlayStyle.setMargins(0, 0, 0, 0);
            popupList.setElastic(false);
            Style overlay = popupList.overlayStyle;
            // A painter is installed only when the theme style has none, so a themed overlay
            // background is kept.
            if (overlay.getBackgroundPainter() == null) {
                overlay.setBackgroundPainter(new OverlayPainter(popupList, overlay));
            }

            popup.setDialogStyleName("Panel");
            popup.setStyleName("Panel");
            popup.getTitleStyle().setStyleName("Panel");
            popup.setTransitionIn(Transitions.slide(1, true, 200));
            popup.setTransitionOut(Transitions.slide(1, false, 200));
            // The first offset is the display height minus the title area's preferred height, and
            // the other offsets are 0.
            result = popup.show(Platform.getInstance().getDisplayHeight() - popup.getTitleArea().getPreferredHeight(), 0, 0, 0, true, true);
        } else if (ThemeManager.getInstance().getBoolean("centeredPopupBool", false)) {
            result = popup.showPacked("Center", true);
        } else {
            Form page = this.getHost();
            int listWidth;
            // Width is the larger of this list's width and the popup list's preferred width, plus
            // the skin arrow width, capped at the content pane width. Widths 100 and 120 with
            // arrow 10 in a 200-wide pane give min(130, 200) = 130.
            int popupWidth = Math.min((listWidth = Math.max(this.getWidth(), popupList.getPreferredWidth())) + ThemeManager.getInstance().getSkin().getArrowWidth(), page.getContentPane().getWidth());
            Widget titleArea;
            Style titleStyle = (titleArea = popup.getTitleArea()).getStyle();
            int titleHeight = titleArea.getPreferredHeight() + titleStyle.getMarginValue(false, 0) + titleStyle.getMarginValue(false, 2);
            Widget softButtons = popup.getSoftButtonArea();
            // chromeHeight is the space taken by the title and soft-button areas, each counted
            // with its margins at indexes 0 and 2.
            int chromeHeight = titleHeight + (softButtons.getPreferredHeight() + softButtons.getStyle().getMarginValue(false, 0) + softButtons.getStyle().getMarginValue(false, 2));
            int bottom = 0;
            int comboY = this.getAbsoluteY();
            int availableHeight = page.getHeight();
            if (page.getComponentCount() > 1) {
                // leave out the page's first child (its header) from the usable height
                Widget header = page.getChildAt(0).getInnerWidget();
                int withoutHeader = availableHeight - header.getHeight();
                Style headerStyle = header.getStyle();
                availableHeight = withoutHeader - (headerStyle.getPaddingValue(0) + headerStyle.getPaddingValue(2));
            }

            int top;
            // When the chrome fits, a list in the lower half opens above itself and one in the
            // upper half below. With availableHeight 300 and chrome 60, comboY 200 gives bottom
            // 100 and top 140, while comboY 50 with height 20 gives top 70 and bottom 170. If the
            // chrome does not fit, top and bottom stay 0.
            if (chromeHeight < availableHeight) {
                if (comboY > availableHeight / 2) {
                    bottom = availableHeight - comboY;
                    top = comboY - chromeHeight;
                } else {
                    top = comboY + this.getHeight();
                    bottom = availableHeight - top - chromeHeight;
                }
            } else {
                top = 0;
            }

            int left = this.getAbsoluteX();
            int right;
            // Overflow past the right page edge shifts the popup left: page width 240, left 150
            // and popupWidth 130 give right -40, so left becomes 110 and right 0.
            if ((right = page.getWidth() - left - popupWidth) < 0) {
                left += right;
                right = 0;
            }

            popup.setBackCommand(popup.getCommands().getCancelCommand());
            // Negative offsets are clamped to 0 before showing.
            result = popup.show(Math.max(top, 0), Math.max(bottom, 0), Math.max(left, 0), Math.max(right, 0), false, true);
        }

        Form.allowSoftCancel = false;
        host.setTintColor(tintColor);
        if (result == popup.getCommands().getCancelCommand()) {
            super.setSelectedIndexSilently(selectedIndex, false);
        }

    }

    /**
     * Game action 8 opens the popup; any other key goes to the inherited onKeyPressed handler.
     */
    public final void onKeyReleased(int keyCode) {
        int action;
        if ((action = Platform.getInstance().getGameAction(keyCode)) == 8) {
            this.showPopup();
        } else {
            super.onKeyPressed(keyCode);
        }
    }

    final void onFireKey(int keyCode) {
    }

    public final void onPointerPressed(int x, int y) {
    }

    public final void onPointerDragged(int x, int y) {
    }

    /**
     * Only the release opens the popup, and only when the list is enabled; press and drag are
     * empty, so the list ignores them.
     */
    public final void onPointerReleased(int x, int y) {
        if (this.isEnabled()) {
            this.showPopup();
        }

    }

    public final void paint(DrawSurface surface) {
        ThemeManager.getInstance().getSkin().paintDropDown(surface, this);
    }

    protected final Extent computePreferredSize() {
        return ThemeManager.getInstance().getSkin().measureDropDown(this);
    }

    public final int getTypeCode() {
        return 2;
    }
}
