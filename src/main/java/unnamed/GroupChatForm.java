/*
 * Shows one group's room and sends messages to it. The constructor gets the group's ContactListing
 * from ChatManager, or makes and registers one, renders its stored messages as ChatBubbles, then
 * registers this screen with ChatManager so receiveGroupMessage appends each new message. Send
 * writes a group_message carrying the room id, AppState.phoneNumber and the text; commandAction
 * adds no bubble for the sent text itself.
 */
package unnamed;

import java.util.Enumeration;

/**
 * One group's chat room.
 */
public final class GroupChatForm extends BaseScreen implements Actionable, GroupChatListener
{
    private Group group;
    private MenuItem sendCommand, backCommand;
    private ActionButton sendItem;
    private Panel messageList, bottomPanel;
    private TextInput messageField;

    private GroupChatForm(Group group)
    {
        this.group = group;
        setLayout(new BorderLayout());

        // The room is made here when missing, so the echo of the first message sent has a room.
        ContactListing room = ChatManager.getGroupRoom(group.groupId);
        if (room == null)
        {
            room = new ContactListing();
            room.roomId = group.groupId;
            ChatManager.groupRooms.put(group.groupId, room);
        }
        // Overwritten even for an existing room, so a renamed group shows its current name.
        room.displayName = group.name;

        messageList = new Panel(new BoxLayout(2));
        // Earlier messages appear in the order the room stored them.
        for (Enumeration e = room.messages.elements(); e.hasMoreElements(); )
        {
            messageList.add(ChatBubble.create((UserInfo) e.nextElement()));
        }

        sendCommand = new MenuItem("Send");
        backCommand = new MenuItem("Back");
        messageField = ComponentFactory.createTextArea("");
        sendItem = new ActionButton(sendCommand);
        ComponentFactory.styleButton(sendItem);

        bottomPanel = new Panel(new BorderLayout());
        bottomPanel.add("West", sendItem);
        bottomPanel.add("Center", messageField);

        add("North", ComponentFactory.createGreenMenu("Group", group.name));
        add("Center", messageList);
        add("South", bottomPanel);

        addCommand(sendCommand);
        addCommand(backCommand);
        setCommandListener(this);

        // The reset runs before this screen is added as a listener.
        ChatManager.resetGroupChat();
        ChatManager.addGroupListener(this);
        AppLog.log("Group chat screen shown");
    }

    public static GroupChatForm create(Group group)
    {
        return new GroupChatForm(group);
    }

    public final void commandAction(ActionHandler evt)
    {
        Object src = evt.getSource();

        if (src == backCommand)
        {
            // Event 15 is the My Groups screen, the same code GroupsMenuForm uses for that tab.
            AppController.getInstance().dispatchEvent(new ComponentFactory(15));
        }
        else if (src == sendCommand)
        {
            String text = messageField.getText();
            // Only an empty field is skipped; unlike the feedback form the text is not trimmed, so
            // spaces alone are sent.
            if (text.length() > 0)
            {
                try
                {
                    ApiResponse message = new ApiResponse();
                    message.put("type", "group_message");
                    message.put("roomid", group.groupId);
                    message.put("from", AppState.phoneNumber);
                    message.put("content", text);
                    ChatManager.connection.send(message.toString(), "utf-8");
                    // Cleared only after send returns, so a failed send leaves the typed text in
                    // the field.
                    messageField.setText("");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                AppLog.log("Group chat message sent");
            }
        }
    }

    public final void receiveGroupMessage(UserInfo msg)
    {
        // Appends at the end of the list, below the older bubbles.
        messageList.add(ChatBubble.create(msg));
    }

    public final String getGroupId()
    {
        return group.groupId;
    }
}
