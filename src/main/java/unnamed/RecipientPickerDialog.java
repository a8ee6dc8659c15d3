/*
 * Lists the street chat users whose roomId matches the given room, ignoring case, and sends a
 * private message to the chosen one. Send records the user's id in ChatManager.allowedUsers, sends
 * a pm request carrying AppState.privateMessage for this room, and closes the dialog. Cancel just
 * closes it.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public final class RecipientPickerDialog extends DialogPage implements Actionable {
    private ItemList recipientList;
    private MenuItem sendButton;
    private MenuItem cancelButton;
    private Vector contacts;
    private String roomId;

    private RecipientPickerDialog(String roomId) {
        this.roomId = roomId;
        this.setLayout(new BorderLayout());
        this.setTitle("Buddy List");
        this.getDialogStyle().setBackground(13421772);
        this.contacts = new Vector();
        Enumeration users = ChatManager.streetUsers.elements();

        while(users.hasMoreElements()) {
            StreetChatUser user;
            // The match ignores case, so a user in "Lobby" is listed for room "lobby".
            if ((user = (StreetChatUser)users.nextElement()).roomId.equalsIgnoreCase(roomId)) {
                this.contacts.addElement(user);
            }
        }

        // The list is filled once, at construction, from the users that match at that time.
        this.recipientList = new ItemList(new ItemListModel(this.contacts));
        this.add((Object)"Center", (Widget)this.recipientList);
        this.sendButton = new MenuItem("Send");
        this.cancelButton = new MenuItem("Cancel");
        this.addCommand(this.sendButton);
        this.addCommand(this.cancelButton);
        this.setActionListener((Actionable)this);
    }

    public static RecipientPickerDialog create(String roomId) {
        return new RecipientPickerDialog(roomId);
    }

    public final void commandAction(ActionHandler event) {
        Object source;
        if ((source = event.getSource()) == this.sendButton) {
            StreetChatUser user = (StreetChatUser)this.recipientList.getModel().get(this.recipientList.getSelectedIndex());

            try {
                // The id is added before the request is sent, so it stays in allowedUsers even
                // when sending throws.
                ChatManager.allowedUsers.addElement(user.userId);
                ApiResponse request;
                (request = new ApiResponse()).put("type", "pm");
                request.put("roomid", this.roomId);
                request.put("phone", user.userId);
                request.put("msg", AppState.privateMessage);
                ChatManager.connection.send(request.toString(),"utf-8");
                System.out.println("PM SENT : " + request.toString());
                // The dialog closes only after a successful send; on failure the trace is printed
                // and the dialog stays open.
                this.dismiss();
            } catch (Exception error) {
                error.printStackTrace();
            }
        } else if (source == this.cancelButton) {
            this.dismiss();
        }

    }
}
