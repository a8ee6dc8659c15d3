/*
 * Lists the contacts from AppState.contactList for private chat. Chat remembers the selected
 * contact in AppState.selectedContact and asks the server for a private room with that contact's
 * number; Invite starts InvitationSender for the number; Back dispatches event 10. Chat and Invite
 * need a selection, otherwise an alert is shown and nothing is sent.
 */
package unnamed;

/**
 * The private chat contact list: registered contacts from the roster and the phone book's others.
 */
public final class EmoticonPickerForm extends BaseScreen implements Actionable
{
    private MenuItem chatCommand, inviteCommand, backCommand;
    private ItemList contactList;

    private EmoticonPickerForm()
    {
        setLayout(new BorderLayout());

        chatCommand = new MenuItem("Chat");
        inviteCommand = new MenuItem("Invite");
        backCommand = new MenuItem("Back");

        contactList = new ItemList(new ItemListModel(AppState.contactList));
        contactList.setCellRenderer(new ContactCell());

        add("North", ComponentFactory.createGreenMenu("Saya", "Private Chat"));
        add("Center", contactList);

        addCommand(chatCommand);
        addCommand(inviteCommand);
        addCommand(backCommand);

        setCommandListener(this);

        AppLog.log("Private chat contacts shown");
    }

    public static EmoticonPickerForm create()
    {
        return new EmoticonPickerForm();
    }

    public final void commandAction(ActionHandler evt)
    {
        Object src = evt.getSource();

        // Back is checked before the selection is read, so it works even when nothing is selected.
        if (src == backCommand)
        {
            AppController.getInstance().dispatchEvent(new ComponentFactory(10));
            return;
        }

        Contact2 contact = (Contact2) contactList.getModel().getItem(contactList.getSelectedIndex());
        if (contact == null)
        {
            AppController.showAlert("Notice", "Please make a selection first.");
        }
        else if (src == chatCommand)
        {
            // ChatManager opens the chat screen when the server answers with the room.
            AppState.selectedContact = contact;
            try
            {
                ApiResponse request = new ApiResponse();
                request.put("type", "private_chat");
                request.put("phone", contact.number);
                // A failed send is only printed; the log line below is still written.
                ChatManager.connection.send(request.toString(), "utf-8");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            AppLog.log("Private chat with " + contact.name + " requested");
        }
        else if (src == inviteCommand)
        {
            // Only the contact's number is passed on; the name is used just in the log.
            InvitationSender.create(contact.number).start();
            AppLog.log("Invite clicked");
        }
    }
}
