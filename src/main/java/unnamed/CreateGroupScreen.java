/*
 * Screen for creating a group from a name and a description, plus members added through the buddy
 * list. A status label shows the shared added-member count. Save builds a Group owned by
 * AppState.phoneNumber with AppState.newGroupMembers as its members. It then opens a "Creating
 * group..." panel, starts CreateGroupTask on a new thread and resets the shared count and member
 * list. Each getInstance call builds a new screen.
 */
package unnamed;

public final class CreateGroupScreen extends BaseScreen implements Actionable {

    private TextInput nameField;
    private TextInput descriptionField;
    private MenuItem saveCommand;
    private MenuItem backCommand;
    private MenuItem addMembersCommand;
    /**
     * This label is static and reassigned by every constructor, so refreshStatus updates the most
     * recently built screen. Calling refreshStatus before any screen exists throws a
     * NullPointerException.
     */
    private static ImageItem statusLabel;
    private Panel formPanel;
    /**
     * The count is static, so it is shared by all instances. This class only reads it and resets
     * it to zero after a save.
     */
    public static int addedCount;

    public static CreateGroupScreen getInstance() {
        return new CreateGroupScreen();
    }

    private CreateGroupScreen() {
        setLayout(new BorderLayout());
        formPanel = new Panel(new GridLayout(2));
        backCommand = new MenuItem("Back");
        addMembersCommand = new MenuItem("Add Members");
        saveCommand = new MenuItem("Save");
        formPanel = new Panel(new GridLayout(2));
        nameField = ComponentFactory.createTextArea("Group name");
        descriptionField = ComponentFactory.createTextArea("Group description");
        // The text is fixed from addedCount at construction, for example "2 Members added.", and
        // refreshStatus rewrites it.
        statusLabel = ComponentFactory.createLabel(addedCount + " Members added.");
        statusLabel.getStyle().setBorder(Border.createBorder(0, 1, 0));
        formPanel.addComponent(ComponentFactory.createPlainLabel("Group Name"));
        formPanel.addComponent(nameField);
        formPanel.addComponent(ComponentFactory.createPlainLabel("Group Description"));
        formPanel.addComponent(descriptionField);
        formPanel.addComponent(statusLabel);

        addComponent("North", GroupsMenuForm.create(0));
        addComponent("Center", formPanel);
        addCommand(backCommand);
        addCommand(addMembersCommand);
        addCommand(saveCommand);
        setCommandListener(this);
    }
    
    public static void refreshStatus(){
        statusLabel.setText(addedCount + " Members added.");
    }

    /**
     * Commands are matched by identity on the event source. Back dispatches a ComponentFactory(15)
     * event, and Add Members opens the buddy list.
     */
    public final void commandAction(ActionHandler e) {
        Object source = e.getSource();
        if (source == backCommand) {
            AppController.getInstance().dispatchEvent(new ComponentFactory(15));
        } else if (source == addMembersCommand) {
            AppController.getInstance().showBuddyList();
        } else if (source == saveCommand) {
            // Only length is checked, so a single space counts as a valid name or description.
            if (nameField.getText().length() > 0 && descriptionField.getText().length() > 0) {
                Group grp = new Group();
                grp.name = nameField.getText();
                grp.description = descriptionField.getText();
                grp.ownerId = AppState.phoneNumber;
                // members is the very Vector held in AppState.newGroupMembers, assigned here without
                // a copy.
                grp.members = AppState.newGroupMembers;
                // The panel opens before the thread starts.
                AppController.getInstance().openPanel("Creating group...");
                Thread newGrpTask = new Thread(new CreateGroupTask(this,grp));
                newGrpTask.start();
                // These resets run right after the thread starts, without waiting for the server
                // call to finish.
                addedCount = 0;
                refreshStatus();
                AppState.clearNewGroupMembers();
            } else {
                AppController.getInstance().showAlert("Input Error", "Please make sure you've provided a name and a description for this group.");
            }
        }
    }
}
