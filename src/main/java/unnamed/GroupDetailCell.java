/*
 * Renders detailed group rows by reusing one panel. The panel holds two sub-panels: one with name
 * and description, and one with the member and invite counts. Each renderItem call rewrites the
 * labels for the row and returns the same panel. getFocusComponent returns a separate
 * gray-background label that renderItem never changes.
 */
package unnamed;

public final class GroupDetailCell
        extends Panel
        implements CellRenderer {

    private ImageItem nameLabel;
    private ImageItem descriptionLabel;
    private ImageItem spacerLabel;
    private ImageItem membersLabel;
    private ImageItem invitesLabel;
    private Panel infoPanel;
    private ImageItem arrowLabel;
    private ImageItem iconLabel;

    public GroupDetailCell() {
        nameLabel = new ImageItem("");
        descriptionLabel = new ImageItem("");
        spacerLabel = new ImageItem("");
        membersLabel = new ImageItem("");
        invitesLabel = new ImageItem("");
        arrowLabel = new ImageItem("");
        iconLabel = new ImageItem("  ");
        // The two sub-panels are added to this grid in order: first the name and description, then
        // the counts.
        setLayout(new GridLayout(2));

        // Holds the member and invite count labels, added in that order.
        infoPanel = new Panel(new GridLayout(1));
        infoPanel.getStyle().setWidth(0);
        membersLabel.getStyle().setWidth(0);
        membersLabel.setFocusable(false);
        invitesLabel.getStyle().setWidth(0);
        invitesLabel.setFocusable(false);
        iconLabel.getStyle().setWidth(0);
        iconLabel.getSelectedStyle().setWidth(0);
        iconLabel.setFocusable(false);
        iconLabel.setSelectable(false);
        iconLabel.getStyle().setBgColor(0x00ff00);
        iconLabel.getStyle().setPadding(8, 8, 8, 8);
        iconLabel.getDisabledStyle().setWidth(0);

        Panel centerPanel = new Panel(new GridLayout(2));
        nameLabel.getStyle().setWidth(0);
        nameLabel.getStyle().setBorder(Border.createBorder(0, 1, 0));
        nameLabel.getStyle().setFgColor(0x222222);
        nameLabel.setFocusable(false);
        descriptionLabel.getStyle().setWidth(0);
        descriptionLabel.getStyle().setFgColor(0x222222);
        descriptionLabel.getStyle().setBorder(Border.createBorder(0, 0, 8));
        spacerLabel.getStyle().setWidth(0);
        infoPanel.addComponent(membersLabel);
        infoPanel.addComponent(invitesLabel);
        centerPanel.addComponent(nameLabel);
        centerPanel.addComponent(descriptionLabel);
        addComponent(centerPanel);
        addComponent(infoPanel);
        arrowLabel.getStyle().setBgColor(0xdddddd);
        arrowLabel.getStyle().setBackground(Border.createBackground(8, 8, 0xdddddd, false));
    }

    /**
     * The value must be a Group with non-null members and invites Vectors. A wrong type throws
     * before anything changes. A null Vector throws only after the name and description are set.
     * In both cases the error is only logged, and the remaining labels keep the previous row's
     * text and color.
     */
    public final Widget renderItem(ItemList list, Object value, int index, boolean isSelected) {
        try {
            Group g = (Group) value;
            nameLabel.setText(g.name);
            descriptionLabel.setText(g.description);
            // The counts are the current Vector sizes, so a group with 3 members and 0 invites
            // shows "Members: 3" and "Invites: 0".
            membersLabel.setText("Members: " + g.members.size());
            invitesLabel.setText("Invites: " + g.invites.size());
            // All four labels switch color together so that a reused panel never mixes the colors
            // of two rows.
            if (isSelected) {
                nameLabel.getStyle().setFgColor(0x222222);
                descriptionLabel.getStyle().setFgColor(0x222222);
                membersLabel.getStyle().setFgColor(0x222222);
                invitesLabel.getStyle().setFgColor(0x222222);
            } else {
                nameLabel.getStyle().setFgColor(0xffffff);
                descriptionLabel.getStyle().setFgColor(0xffffff);
                membersLabel.getStyle().setFgColor(0xffffff);
                invitesLabel.getStyle().setFgColor(0xffffff);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return this;
    }

    public final Widget getFocusComponent() {
        return arrowLabel;
    }
}
