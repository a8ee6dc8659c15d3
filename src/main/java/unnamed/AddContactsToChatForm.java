/*
 * Shows the contacts from AppState.contactList, drawn by ContactCell, in a dialog tied to one
 * private room. Add sends the server an invite message naming the room and the selected contact's
 * number, logs it and closes the dialog; Cancel only closes it. With no selection an alert is
 * shown and the dialog stays open.
 */
package unnamed;

/**
 * Dialog listing the contacts; Add invites the selected one into a private chat room.
 */
public final class AddContactsToChatForm extends DialogPage implements Actionable
{
    private ItemList contactList;
    private MenuItem addButton, cancelButton;
    private String roomId;

    public AddContactsToChatForm(String roomId)
    {
        this.roomId = roomId;
        setTitle("Add to Chat");
        setLayout(new BorderLayout());
        contactList = new ItemList(new ItemListModel(AppState.contactList));
        contactList.setCellRenderer(new ContactCell());
        add("Center", contactList);
        addButton = new MenuItem("Add");
        cancelButton = new MenuItem("Cancel");
        addCommand(addButton);
        addCommand(cancelButton);
        setCommandListener(this);
    }

    public final void commandAction(ActionHandler evt)
    {
        Object src = evt.getSource();
        if (src == addButton)
        {
            // A null item here is the no-selection case handled just below.
            Contact2 contact = (Contact2) contactList.getModel().getItem(contactList.getSelectedIndex());
            if (contact == null)
            {
                AppController.showAlert("Notice", "Please make a selection first.");
                return;
            }
            try
            {
                ApiResponse invite = new ApiResponse();
                invite.put("type", "invite");
                invite.put("roomid", roomId);
                invite.put("phone", contact.number);
                // The text is ApiResponse's compact JSON, e.g.
                // {"type":"invite","roomid":"r1","phone":"233201234567"}.
                ChatManager.connection.send(invite.toString(), "utf-8");
                AppLog.log("Invited " + contact.name + " to a private chat");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // Reached whether the send succeeded or threw, so a failed invite still closes the
            // dialog with only a stack trace.
            dismiss();
        }
        else if (src == cancelButton)
        {
            dismiss();
        }
    }
}
