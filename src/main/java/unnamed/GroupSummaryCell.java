/*
 * Renders group summary rows by reusing one panel, with name and description on the left and a
 * member count on the right. Each renderItem call rewrites the labels for the row and returns the
 * same panel. getFocusComponent returns a separate gray-background label that renderItem never
 * changes.
 */
package unnamed;

public final class GroupSummaryCell
        extends Panel
        implements CellRenderer {

    private ImageItem nameLabel;
    private ImageItem descriptionLabel;
    private ImageItem focusLabel;
    private ImageItem countLabel;

    public GroupSummaryCell() {
        nameLabel = new ImageItem("");
        descriptionLabel = new ImageItem("");
        focusLabel = new ImageItem("");
        countLabel = new ImageItem("  ");
        setLayout(new BorderLayout());
        countLabel.getStyle().setWidth(0);
        countLabel.getSelectedStyle().setWidth(0);
        countLabel.setFocusable(false);
        countLabel.setSelectable(false);
        countLabel.getStyle().setBgColor(0x00ff00);
        countLabel.getStyle().setPadding(8, 8, 8, 8);
        countLabel.getDisabledStyle().setWidth(0);
        addComponent("East", countLabel);
        Panel centerPanel = new Panel(new GridLayout(2));
        nameLabel.getStyle().setWidth(0);
        nameLabel.getStyle().setBorder(Border.createBorder(0, 1, 0));
        nameLabel.getStyle().setFgColor(0x222222);
        nameLabel.setFocusable(false);
        descriptionLabel.getStyle().setWidth(0);
        descriptionLabel.getStyle().setFgColor(0x222222);
        descriptionLabel.getStyle().setBorder(Border.createBorder(0, 0, 8));
        centerPanel.addComponent(nameLabel);
        centerPanel.addComponent(descriptionLabel);
        addComponent("Center", centerPanel);
        focusLabel.getStyle().setBgColor(0xdddddd);
        focusLabel.getStyle().setBackground(Border.createBackground(8, 8, 0xdddddd, false));
    }

    /**
     * The value must be a GroupSummary; otherwise the cast throws, the error is only logged, and
     * the panel keeps the previous row's text.
     */
    public final Widget renderItem(ItemList list, Object value, int index, boolean isSelected) {
        try {
            GroupSummary summary = (GroupSummary) value;
            nameLabel.setText(summary.name);
            descriptionLabel.setText(summary.description);
            // Uses the stored memberCount rather than a list size, so a count of 4 shows "Members
            // : 4".
            countLabel.setText("Members : "+summary.memberCount);
            // Only the name and description change color; the count label keeps its style.
            if (isSelected) {
                nameLabel.getStyle().setFgColor(0x222222);
                descriptionLabel.getStyle().setFgColor(0x222222);
            } else {
                nameLabel.getStyle().setFgColor(0xffffff);
                descriptionLabel.getStyle().setFgColor(0xffffff);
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
