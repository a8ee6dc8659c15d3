/*
 * Chat room screen that shows a room's title, its message history and an input row, and sends
 * join, message and leave requests to the server as ApiResponse strings over
 * ChatManager.connection in UTF-8. The constructor reuses ChatManager's stored state for the room
 * when there is some. Otherwise it sends a join request that carries a "history" value of 5. Each
 * entry, whether replayed or received later, becomes a ChatBubble through appendMessage.
 * commandAction routes the menu commands and the messages tab, and onKeyPressed pulls focus back
 * to the input field.
 */
package unnamed;

import java.util.Enumeration;

public final class ChatScreen extends BaseScreen implements Actionable,
                                                            PrivateChatListener
{
    /**
     * Room this screen shows; its groupId is the roomid sent in the join, message and leave
     * requests.
     */
    private GroupSummary roomInfo;
    /**
     * Stored room state from ChatManager, or null when it has none, which triggers the join
     * request; its messages hold UserInfo entries.
     */
    private InviteListing history;
    /**
     * commandAction tells these apart by object reference, not by label.
     */
    private MenuItem sendButton, backButton, sendPmButton, leaveRoomButton,
                     messagesButton;
    private ActionButton sendItem, chatTab, messagesTab;
    /**
     * messageList holds one ChatBubble per entry and sits under the room title inside topPanel;
     * bottomPanel holds the send button and the input.
     */
    private Panel bottomPanel, topPanel, messageList, westPanel, eastPanel;
    private TextInput messageField;
    private ImageItem streetMenu;
    private ImageItem roomTitle;

    private ChatScreen(GroupSummary room)
    {
        roomInfo = room;

        setLayout(new BorderLayout());

        // The lookup comes first, so reopening a room with stored state replays its entries
        // instead of joining again.
        history = ChatManager.getStreetRoom(roomInfo.groupId);

        if (history == null)
        {
            try
            {
                ApiResponse join = new ApiResponse();
                join.put("nick", AppState.nickname);
                join.put("roomid", roomInfo.groupId);
                join.put("phone", AppState.phoneNumber);
                join.put("type", "join_streetchat");
                join.put("history", "5");
                // On a send failure the user is told, and the screen is still built.
                ChatManager.connection.send(join.toString(), "utf-8");
            }
            catch (Exception e)
            {
                e.printStackTrace();
                AppController.getInstance().showAlert("No Connection", "Could not join this chat room. Please try again.");
            }
        }

        bottomPanel = new Panel(new BorderLayout());

        topPanel = new Panel(new BorderLayout());
        topPanel.getStyle().setBgTransparency(0);

        messageList = new Panel(new BoxLayout(2));
        messageList.getStyle().setBgTransparency(0);
        messageList.setScrollable(true);
        messageList.setFocusable(true);

        roomTitle = ComponentFactory.createLabel(room.name);

        messageField = ComponentFactory.createTextArea("type message here");
        messageField.setFocusable(true);
        messageField.setSingleLine(true);

        backButton = new MenuItem("Back");
        sendButton = new MenuItem("Send");
        sendPmButton = new MenuItem("Send PM");
        leaveRoomButton = new MenuItem("Leave Room");
        messagesButton = new MenuItem("Messages");
        sendItem = new ActionButton(sendButton);
        ComponentFactory.styleButton(sendItem);

        westPanel = new Panel(new BorderLayout());
        westPanel.setFocusable(false);

        streetMenu = new ImageItem();
        streetMenu.setFocusable(false);
        streetMenu.setText("Street");
        streetMenu.setUIID("GreenMenu");
        try
        {
            Style st = streetMenu.getStyle();
            // 16777215 is 0xFFFFFF, so the Street label is drawn in white.
            st.setFgColor(16777215);
            Style menuStyle = westPanel.getStyle();
            ComponentFactory.styleFrame(menuStyle);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        streetMenu.getStyle().setPadding(3, 3, 5, 5);
        westPanel.addComponent("West", streetMenu);
        westPanel.getStyle().setPadding(5, 5, 5, 5);
        // Each tab is built from an inactive and an active image; if building fails, only the
        // trace is printed and the constructor carries on.
        try
        {

            chatTab = ComponentFactory.createListItem(
                "/images/chat_inactive.png",
                "/images/chat_active.png");

        }
        catch (Exception e)
        {
          e.printStackTrace();
        }

        try
        {
            messagesTab = ComponentFactory.createListItem(
                "/images/messages_inactive.png",
                "/images/messages_active.png");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            ComponentFactory.createListItem(
                "/images/contacts_inactive.png",
                "/images/contacts_active.png");
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }

        eastPanel = new Panel(new BoxLayout(1));

        eastPanel.addComponent(messagesTab);

        westPanel.addComponent("East", eastPanel);



        addComponent("North", westPanel);

        bottomPanel.addComponent("West", sendItem);
        bottomPanel.addComponent("Center", messageField);

        topPanel.addComponent("North", roomTitle);
        // Each stored entry is replayed before messageList is placed, so the screen opens already
        // showing the room's earlier messages.
        if (history != null)
        {
            for (Enumeration e = history.messages.elements();
                 e.hasMoreElements(); )
            {
                UserInfo entry = (UserInfo)e.nextElement();
                appendMessage(entry);
            }
        }

        topPanel.addComponent("Center", messageList);

        addComponent("South", bottomPanel);
        addComponent("Center", topPanel);

        addCommand(sendButton);
        addCommand(sendPmButton);
        addCommand(backButton);
        addCommand(leaveRoomButton);
        addCommand(messagesButton);

        // Registration makes receivePrivateMessage append entries to this screen. The screen of
        // the room shown before is let go first.
        ChatManager.resetStreetChat();
        ChatManager.getInstance().addStreetListener(this);

        // focus the input field and link focus between it and the send button
        messageField.requestFocus();
        messageField.setNextFocusLeft(sendItem);
        sendItem.setNextFocusRight(messageField);
        // The screen handles its own commands, and the messages and chat tabs report to it as
        // well.
        setActionListener(this);
        messagesTab.enqueueAction(this);
        chatTab.enqueueAction(this);
        AppLog.log("Streetchat screen shown");
    }

    public static ChatScreen create(GroupSummary room)
    {
        return new ChatScreen(room);
    }

    /**
     * Dispatches on the source object; a source with no branch, such as chatTab, does nothing.
     */
    public void commandAction(ActionHandler action)
    {
        Object source = action.getSource();

        if (source == sendButton)
        {
            // Empty text sends nothing. The field is cleared only after send returns without
            // throwing, so a message that fails to go out stays in the field for another try.
            if (messageField.getText().length() > 0)
            {
                try
                {
                    String msg = messageField.getText();
                    ApiResponse message = new ApiResponse();
                    message.put("type", "streetchat_message");
                    message.put("roomid", roomInfo.groupId);
                    message.put("from", AppState.phoneNumber);
                    message.put("content", msg);
                    ChatManager.connection.send(message.toString(), "utf-8");
                    messageField.setText("");
                    messageField.requestFocus();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    AppController.getInstance().showAlert("No Connection", "Could not send your message. Please try again.");
                    // Returning here means the "sent" log line is written only when the send did
                    // not throw.
                    return;
                }
                AppLog.log("Streetchat message sent");
            }
        }
        else if (source == backButton)
        {
            // Back sends no leave request to the server; it only dispatches an app event built
            // from the code 21.
            AppController.getInstance().dispatchEvent(new ComponentFactory(21));

            return;

        }
        else if (source == sendPmButton)
        {
            // The typed text passes through AppState.privateMessage to the page opened for this
            // room's groupId.
            String error = messageField.getText();
            // Empty text shows a notice instead of opening the picker; the log line below is
            // written in both cases.
            if (error.length() > 0)
            {
                AppState.privateMessage = error;

                AppController.getInstance().showRecipientPicker(roomInfo.groupId);
            }
            else
            {
                AppController.getInstance().showAlert("Notice", "Please you can't send an empty message");
            }
            AppLog.log("Send PM clicked");

            return;

        }
        else if (source == messagesButton || source == messagesTab)
        {
            AppController.getInstance().dispatchEvent(new ComponentFactory(6));
        }
        else if (source == leaveRoomButton)
        {
            // Nothing is sent unless the user confirms. After a successful leave request, this
            // method neither navigates away nor changes this screen.
            if (AppController.getInstance().confirm("Leave Chat",
                "Do you really want to leave this chat room (" + roomInfo.name + ")?"))
            {
                try
                {
                    ApiResponse reply = new ApiResponse();
                    reply.put("type", "leave_room");
                    reply.put("roomid", roomInfo.groupId);
                    ChatManager.connection.send(reply.toString(), "utf-8");
                    return;
                }
                catch (Exception e)
                {

                    e.printStackTrace();
                    AppController.getInstance().showAlert("No Connection", "Could not leave this chat room. Please try again.");
                    return;
                }
            }
        }
      }

      /**
       * The new bubble takes focus before and after the layout pass, and focus then ends on
       * messageField so the user can keep typing.
       */
      private void appendMessage(UserInfo entry)
      {
        ChatBubble msg = ChatBubble.create(entry);
        messageList.addComponent(msg);
        msg.requestFocus();
        messageList.layoutContainer();
        messageList.revalidate();
        msg.requestFocus();
        messageField.requestFocus();

      }


    public String getRoomId()
    {
        return roomInfo.groupId;
    }

    public void receivePrivateMessage(UserInfo entry)
    {
        appendMessage(entry);

    }
    /**
     * The base handling always runs first; after that, up from anywhere on the screen moves focus
     * back to the input field.
     */
    public void onKeyPressed(int keyCode)
    {
       super.onKeyPressed(keyCode);
       // game actions: 8 is fire, 1 is up
       if (Platform.getInstance().getGameAction(keyCode) == 8) {
            if (messageField.hasFocus()) {
                return;
            }
        } else if (Platform.getInstance().getGameAction(keyCode) == 1) {
            messageField.requestFocus();
        }

    }
}
