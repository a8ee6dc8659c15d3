/*
 * Renders contact rows by reusing one panel. Each renderItem call rewrites that panel's labels and
 * icon for the row and returns the same panel. The contact's name and number go into two stacked
 * labels, and a status icon on the right reflects registration and presence. getFocusComponent
 * returns a separate gray-background label that renderItem never changes.
 */
package unnamed;

public final class ContactCell
        extends Panel
        implements CellRenderer {

    private ImageItem nameLabel;
    private ImageItem statusLabel;
    private ImageItem subtitleLabel;
    private ImageItem focusLabel;
    private ImageItem avatarLabel;

    public ContactCell() {
        nameLabel = new ImageItem("");
        statusLabel = new ImageItem("");
        subtitleLabel = new ImageItem("");
        focusLabel = new ImageItem("");
        avatarLabel = new ImageItem("  ");
        setLayout(new BorderLayout());
        avatarLabel.getStyle().setWidth(0);
        avatarLabel.getSelectedStyle().setWidth(0);
        avatarLabel.setFocusable(false);
        avatarLabel.setSelectable(false);
        avatarLabel.getStyle().setBgColor(0x00ff00);
        avatarLabel.getStyle().setPadding(8,8,8,8);
        avatarLabel.getDisabledStyle().setWidth(0);
        addComponent("East", avatarLabel);
        Panel centerPanel = new Panel(new GridLayout(2));
        nameLabel.getStyle().setWidth(0);
        nameLabel.getStyle().setBorder(Border.createBorder(0, 1, 0));
        nameLabel.getStyle().setFgColor(0x222222);
        nameLabel.setFocusable(false);
        statusLabel.getStyle().setWidth(0);
        statusLabel.getStyle().setFgColor(0x222222);
        statusLabel.getStyle().setBorder(Border.createBorder(0, 0, 8));
        subtitleLabel.getStyle().setWidth(0);
        centerPanel.addComponent(nameLabel);
        centerPanel.addComponent(statusLabel);
        addComponent("Center", centerPanel);
        focusLabel.getStyle().setBgColor(0xdddddd);
        focusLabel.getStyle().setBackground(Border.createBackground(8, 8, 0xdddddd, false));
    }

    /**
     * The value must be a Contact2. Otherwise the cast throws before any label changes, and the
     * error is only logged, so the panel still shows the previous row. A failed icon load is also
     * only logged. In that case the name and number are already updated, but the colors are not.
     */
    public final Widget renderItem(ItemList list, Object value, int index, boolean isSelected) {
        try {
            Contact2 c = (Contact2) value;
            nameLabel.setText(c.name);
            statusLabel.setText(c.number);
            // Registration is checked before presence, so an unregistered contact gets
            // unregistered_user.png even when online is true. A registered contact that is offline
            // gets offline.png.
            if (!c.registered) {
                avatarLabel.setImage(Image.load("/images/unregistered_user.png"));
            } else {
                if (!c.online) {
                    avatarLabel.setImage(Image.load("/images/offline.png"));
                } else {
                    avatarLabel.setImage(Image.load("/images/online.png"));
                }
            }
            // Both branches set the colors because the labels are shared across rows and would
            // otherwise keep the previous row's color.
            if (isSelected) {
                nameLabel.getStyle().setFgColor(0x222222);
                statusLabel.getStyle().setFgColor(0x222222);
            } else {
                nameLabel.getStyle().setFgColor(0xffffff);
                statusLabel.getStyle().setFgColor(0xffffff);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return this;
    }

    public final Widget getFocusComponent() {
        return focusLabel;
    }
}
