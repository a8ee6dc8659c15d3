/*
 * Renders conversation rows by reusing one panel. Each row shows the sender, the last message and
 * a message count. The row's data is read from the list model at the given index rather than from
 * the value argument.
 */
package unnamed;

public final class ConversationCell
        extends Panel
        implements CellRenderer {

    private ImageItem titleLabel;
    private ImageItem lastMessageLabel;
    private ImageItem focusLabel;
    private ImageItem countLabel;

    public ConversationCell() {
        titleLabel = new ImageItem("");
        lastMessageLabel = new ImageItem("");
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
        titleLabel.getStyle().setWidth(0);
        titleLabel.getStyle().setBorder(Border.createBorder(0, 1, 0));
        titleLabel.getStyle().setFgColor(0x222222);
        titleLabel.setFocusable(false);
        lastMessageLabel.getStyle().setWidth(0);
        lastMessageLabel.getStyle().setFgColor(0x222222);
        lastMessageLabel.getStyle().setBorder(Border.createBorder(0, 0, 8));
        centerPanel.addComponent(titleLabel);
        centerPanel.addComponent(lastMessageLabel);
        addComponent("Center", centerPanel);
        focusLabel.getStyle().setBgColor(0xdddddd);
        focusLabel.getStyle().setBackground(Border.createBackground(8, 8, 0xdddddd, false));
    }

    public final Widget renderItem(ItemList list, Object value, int index, boolean isSelected) {
        // This runs outside the try, so a null value throws a NullPointerException that reaches
        // the caller.
        System.out.println("Message object: " + value.toString());
        try {
            // The model item must be a MessageSummary; otherwise the cast throws, the error is
            // only logged, and the panel keeps the previous row. Example: sender "team",
            // lastMessage "hi", messageCount 3 gives "team", "Last Msg : hi" and "Msgs : 3".
            MessageSummary msg = (MessageSummary) list.getModel().getItem(index);
            titleLabel.setText(msg.sender);
            lastMessageLabel.setText("Last Msg : " + msg.lastMessage);
            countLabel.setText("Msgs : "+msg.messageCount);
            // Only the two text labels change color; the count label keeps its style.
            if (isSelected) {
                titleLabel.getStyle().setFgColor(0x222222);
                lastMessageLabel.getStyle().setFgColor(0x222222);
            } else {
                titleLabel.getStyle().setFgColor(0xffffff);
                lastMessageLabel.getStyle().setFgColor(0xffffff);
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
