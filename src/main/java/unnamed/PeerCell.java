package unnamed;

/**
 * One renderer instance serves every peer row. Unlike the other cells, it has no focus component
 * and no try around the cast.
 */
public final class PeerCell
        extends Panel
        implements CellRenderer {

    private ImageItem avatarIcon;
    private ImageItem keyLabel;
    private ImageItem nameLabel;
    private ImageItem separatorIcon;
    private ImageItem spacerLabel;

    public PeerCell() {
        avatarIcon = new ImageItem();
        nameLabel = new ImageItem();
        keyLabel = new ImageItem();
        spacerLabel = new ImageItem("");
        setLayout(new BorderLayout());
        getStyle().setMargin(5, 0, 0, 0);
        nameLabel.getStyle().setBorder(Border.createBorder(0, 1, 16));
        keyLabel.getStyle().setBorder(Border.createBorder(0, 0, 8));
        getStyle().setWidth(0);
        nameLabel.setFocusable(false);
        keyLabel.setFocusable(false);
        spacerLabel.setFocusable(false);
        nameLabel.getStyle().setWidth(0);
        keyLabel.getStyle().setWidth(0);
        try {
            // Any failure to load the separator image is logged, not thrown.
            separatorIcon = new ImageItem(Image.load("/images/sep.png"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        separatorIcon.getStyle().setWidth(0);
        avatarIcon.setFocusable(true);
        avatarIcon.getStyle().setWidth(0);
        avatarIcon.getSelectedStyle().setWidth(0);
        Panel centerPanel = new Panel(new GridLayout(2));

        centerPanel.addComponent(nameLabel);
        centerPanel.addComponent(separatorIcon);
        centerPanel.addComponent(keyLabel);
        separatorIcon.setVisible(true);
        addComponent("West", avatarIcon);
        addComponent("Center", centerPanel);

    }

    /**
     * A value that is not a PeerInfo throws ClassCastException straight to the caller.
     */
    public final Widget renderItem(ItemList list, Object value, int index, boolean isSelected) {
        PeerInfo peerInfo = (PeerInfo) value;
        // The name label shows the title, and the key label shows the subtitle.
        nameLabel.setText(peerInfo.title);
        keyLabel.setText(peerInfo.subtitle);
        try {
            // The main image is set first; a selected row replaces it with altIcon, which is the
            // same image when no distinct alt icon was given.
            avatarIcon.setImage(peerInfo.icon);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Selected rows use white text and other rows black. The separator is visible in both
        // states.
        if (isSelected) {
            nameLabel.getStyle().setFgColor(0xffffff);
            keyLabel.getStyle().setFgColor(0xffffff);
            separatorIcon.setVisible(true);
            try {
                avatarIcon.setImage(peerInfo.altIcon);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            nameLabel.getStyle().setFgColor(0x0);
            keyLabel.getStyle().setFgColor(0x0);
            separatorIcon.setVisible(true);
        }
        return this;
    }
}
