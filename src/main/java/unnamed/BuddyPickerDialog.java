package unnamed;

public final class BuddyPickerDialog extends DialogPage implements CommandListener {
    private Panel listPanel;
    private ItemList buddyList;
    private MenuCommand addButton;
    private MenuCommand cancelButton;

    private BuddyPickerDialog() {
        this.setTitle("Buddy List");
        this.setLayout(new EdgeLayout());
        this.getDialogStyle().setBackground(13421772);
        this.listPanel = new Panel(new EdgeLayout());

        UiKit.createTextField("search");
        // The list shows the contact list as it is when the dialog is built.
        this.buddyList = new ItemList(new ItemListModel(AppState.contactList));
        this.buddyList.setCellRenderer((CellRenderer)new ContactCell());
        this.listPanel.add((Object)"Center", (Widget)this.buddyList);
        this.addButton = new MenuCommand("Add");
        this.cancelButton = new MenuCommand("Cancel");
        this.add((Object)"Center", (Widget)this.listPanel);
        this.addCommand(this.addButton);
        this.addCommand(this.cancelButton);
        this.setActionListener((CommandListener)this);

    }

    public static BuddyPickerDialog create() {
        return new BuddyPickerDialog();
    }

    public final void onCommand(ActionHandler event) {
        Object source;
        if ((source = event.getSource()) == this.addButton) {
            // Each Add press appends the selected contact again and bumps the CreateGroupScreen
            // count. The dialog stays open.
            Contact2 contact = (Contact2)this.buddyList.getModel().get(this.buddyList.getSelectedIndex());
            AppState.recentList.addElement(contact);
            CreateGroupScreen.addedCount++;
            CreateGroupScreen.refreshStatus();
        } else {
            // Any other command does nothing.
            source = this.cancelButton;
        }

    }
}
