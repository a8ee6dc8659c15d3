/*
 * Shows the contacts in AppState.contactList in a list drawn by ContactCell, with Add and Cancel
 * commands. commandAction handles both: Add puts the selected contact into
 * AppState.newGroupMembers and has CreateGroupScreen refresh its count, and every other command
 * closes the dialog.
 */
package unnamed;

public final class BuddyPickerDialog extends DialogPage implements Actionable {
    private Panel listPanel;
    private ItemList buddyList;
    private MenuItem addButton;
    private MenuItem cancelButton;

    private BuddyPickerDialog() {
        this.setTitle("Buddy List");
        this.setLayout(new BorderLayout());
        this.getDialogStyle().setBackground(13421772);
        this.listPanel = new Panel(new BorderLayout());

        ComponentFactory.createTextField("search");
        // The model wraps AppState.contactList, so the items read back in commandAction are
        // expected to be Contact2 objects.
        this.buddyList = new ItemList(new ItemListModel(AppState.contactList));
        this.buddyList.setCellRenderer((CellRenderer)new ContactCell());
        this.listPanel.add((Object)"Center", (Widget)this.buddyList);
        this.addButton = new MenuItem("Add");
        this.cancelButton = new MenuItem("Cancel");
        this.add((Object)"Center", (Widget)this.listPanel);
        this.addCommand(this.addButton);
        this.addCommand(this.cancelButton);
        this.setActionListener((Actionable)this);

    }

    /**
     * Each call builds a new dialog; there is no shared instance.
     */
    public static BuddyPickerDialog create() {
        return new BuddyPickerDialog();
    }

    public final void commandAction(ActionHandler event) {
        Object source;
        if ((source = event.getSource()) == this.addButton) {
            // Each Add press appends the selected contact again and bumps the CreateGroupScreen
            // count. The dialog stays open. With no contact selected, nothing is added.
            if (this.buddyList.getSelectedIndex() < 0) {
                AppController.showAlert("Notice", "Please make a selection first.");
                return;
            }
            Contact2 contact = (Contact2)this.buddyList.getModel().get(this.buddyList.getSelectedIndex());
            AppState.newGroupMembers.addElement(contact);
            CreateGroupScreen.addedCount++;
            CreateGroupScreen.refreshStatus();
        } else {
            // Any source other than Add, Cancel included, closes the dialog.
            this.dismiss();
        }

    }
}
