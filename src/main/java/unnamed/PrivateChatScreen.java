/*
 * Builds a private chat screen with three areas: a hidden header with title and tab buttons on
 * top, a panel of chat bubbles in the center, and an input field with a send button at the bottom.
 * Construction runs its init steps in a fixed order, replays the stored messages of the room
 * session and registers the screen with ChatManager. After that, receivePrivateMessage and
 * onFileData append new bubbles. commandAction routes the Back, Send, Add, tab and menu commands
 * to navigation, to alerts, or to a chat request sent over ChatManager.connection.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;

/**
 * Screen for one private chat room. The room id comes from looking up peerName in
 * ChatManager.userRooms, so loading history, sending and adding people all depend on that lookup.
 */
public final class PrivateChatScreen extends BaseScreen implements Actionable, PrivateChatListener, FileListener {
    private Panel mainPanel;
    private Panel chatPanel;
    private Panel messageList;
    private ActionButton attachmentIcon;
    private ActionButton sendIcon;
    private TextField inputField;
    private MenuItem backButton;
    private MenuItem sendButton;
    private MenuItem addButton;
    private MenuItem messagesButton;
    private MenuItem contactsButton;
    private String peerName;
    /**
     * Room fetched once in initComponents; when it is null no history is replayed, and Send reads
     * its roomId.
     */
    private ChatListing session;
    private Panel sideIconPanel;
    private ActionButton chatTab;
    private ActionButton messagesTab;
    private ActionButton contactsTab;
    private Panel northPanel;
    private ImageItem titleLabel;

    /**
     * Unlike the constructor used by create, this one builds the header before the components.
     */
    private PrivateChatScreen() {
        this.peerName = null;
        Contact2 selectedContact = AppState.selectedContact;
        this.initLayout();
        this.initHeader();
        this.initComponents();
        this.assembleLayout();
        this.registerListeners();
        AppLog.log("Private chat screen shown");
    }

    /**
     * initComponents runs before initHeader here, so titleLabel is still null inside it and the
     * title is set later in assembleLayout.
     */
    private PrivateChatScreen(String peerName) {
        this.peerName = peerName;
        this.initLayout();
        this.initComponents();
        this.initHeader();
        this.assembleLayout();
        this.registerListeners();
        AppLog.log("Private chat screen shown");
    }

    private void initLayout() {
        this.setLayout(new BorderLayout());
    }

    /**
     * The inherited handler runs first. Game action 1 with an empty field refreshes chatTab. With
     * text in the field, keys whose game action is not 5, 2, 8, 6 or 1 are passed to the input
     * field after a refresh.
     */
    public final void onKeyPressed(int keyCode) {
        super.onKeyPressed(keyCode);
        if (Platform.getInstance().getGameAction(keyCode) == 8) {
            if (this.inputField.isEmpty()) {
            }
        } else if (Platform.getInstance().getGameAction(keyCode) == 1 && this.inputField.isEmpty() == true) {
            this.chatTab.refresh();
        }

        if (!this.inputField.isEmpty()) {
            int action;
            if ((action = Platform.getInstance().getGameAction(keyCode)) != 5 && action != 2 && action != 8 && action != 6 && action != 1) {
                this.inputField.refresh();
                this.inputField.onKeyPressed(keyCode);
            }
        }

    }

    private void initComponents() {
        try {
            this.chatPanel = new Panel(new BorderLayout());
            this.chatPanel.getStyle().setMargin(0);
            this.session = ChatManager.getPrivateRoom(this.getRoomId());
            this.messageList = new Panel(new BoxLayout(2));
            this.messageList.getStyle().setMargin(0);
            this.messageList.setFocusable(true);
            this.messageList.setVisible(true);
            if (this.peerName != null) {
                String displayName;
                if (this.titleLabel != null && (displayName = ChatManager.getNickname(this.peerName)) != null) {
                    // Names longer than 7 characters are cut to 7 plus an ellipsis: "abcdefghij"
                    // shows as "abcdefg...".
                    if (displayName.length() > 7) {
                        this.titleLabel.setText(displayName.substring(0, 7) + "...");
                    } else {
                        this.titleLabel.setText(displayName);
                    }
                }
            } else {
                new ImageItem();
            }

            this.mainPanel = new Panel(new BorderLayout());
            // Image.load is the call here that can throw IOException; if it does, the rest of this
            // block is skipped and the catch only prints the trace.
            this.attachmentIcon = new ActionButton(Image.load("/images/attachment.png"));
            this.attachmentIcon.getFocusedStyle().setBorder(Border.empty());
            this.attachmentIcon.getFocusedStyle().setMargin(0);
            this.attachmentIcon.setVisible(true);
            this.inputField = ComponentFactory.createTextField("type message here");
            this.inputField.setVisible(true);
            this.inputField.setAutoGrow(false);
            this.backButton = new MenuItem("Back");
            this.sendButton = new MenuItem("Send");
            this.addButton = new MenuItem("Add");
            this.contactsButton = new MenuItem("Contacts");
            this.messagesButton = new MenuItem("Messages");
            new MenuItem("Chat");
            // The send button is built from the Send command object.
            this.sendIcon = new ActionButton(this.sendButton);
            ComponentFactory.styleButton(this.sendIcon);
            this.inputField.refresh();
        } catch (IOException error) {
            error.printStackTrace();
        }
    }

    private void initHeader() {
        this.northPanel = new Panel(new BorderLayout());
        // The header and its title label start hidden.
        this.northPanel.setVisible(false);
        this.titleLabel = new ImageItem();
        this.titleLabel.setVisible(false);
        this.titleLabel.setText("Chat");
        this.titleLabel.setStyleName("GreenMenu");

        try {
            ((Style)this.titleLabel.getStyle()).setTextColor(16777215);
            ComponentFactory.styleFrame(this.northPanel.getStyle());
        } catch (Exception error) {
            error.printStackTrace();
        }

        this.titleLabel.getStyle().setPadding(3, 3, 5, 5);
        this.northPanel.add((Object)"West", (Widget)this.titleLabel);
        this.northPanel.getStyle().setPadding(5, 5, 5, 5);

        // Each tab has its own try, so a failing image leaves only that tab unset.
        try {
            this.chatTab = ComponentFactory.createListItem("/images/chat_inactive.png", "/images/chat_active.png");
        } catch (Exception error) {
            error.printStackTrace();
        }

        try {
            this.messagesTab = ComponentFactory.createListItem("/images/messages_inactive.png", "/images/messages_active.png");
        } catch (Exception error) {
            error.printStackTrace();
        }

        try {
            this.contactsTab = ComponentFactory.createListItem("/images/contacts_inactive.png", "/images/contacts_active.png");
        } catch (Exception error) {
            error.printStackTrace();
        }

        // Only the messages and contacts tabs go into the side panel. chatTab is not placed in any
        // panel here, but still serves as a focus target and action source.
        this.sideIconPanel = new Panel(new BoxLayout(1));
        this.sideIconPanel.append(this.messagesTab);
        this.sideIconPanel.append(this.contactsTab);
        this.northPanel.add((Object)"East", (Widget)this.sideIconPanel);
    }

    private void assembleLayout() {
        this.mainPanel.add((Object)"East", (Widget)this.sendIcon);
        this.mainPanel.add((Object)"Center", (Widget)this.inputField);
        if (this.session != null) {
            Enumeration messages = this.session.messages.elements();
            ChatBubble lastBubble = null;

            // Each stored UserInfo becomes a bubble, with a layout reset and repaint after every
            // append; only the last bubble is refreshed after the loop.
            while (messages.hasMoreElements()) {
                ChatBubble bubble = ChatBubble.create((UserInfo)messages.nextElement());
                this.messageList.append(bubble);
                this.messageList.resetLayout();
                this.messageList.requestRepaint();
                lastBubble = bubble;
            }

            if (lastBubble != null) {
                lastBubble.refresh();
            }
        }

        if (this.titleLabel != null && this.peerName != null) {
            String displayName;
            // Same 7-character cut as in initComponents, with "Chat" shown when no nickname is
            // known.
            if ((displayName = ChatManager.getNickname(this.peerName)) != null) {
                if (displayName.length() > 7) {
                    this.titleLabel.setText(displayName.substring(0, 7) + "...");
                } else {
                    this.titleLabel.setText(displayName);
                }
            } else {
                this.titleLabel.setText("Chat");
            }
        }

        this.chatPanel.add((Object)"Center", (Widget)this.messageList);
        this.add((Object)"North", (Widget)this.northPanel);
        this.add((Object)"Center", (Widget)this.chatPanel);
        this.add((Object)"South", (Widget)this.mainPanel);
        this.addCommand(this.sendButton);
        this.addCommand(this.addButton);
        this.addCommand(this.backButton);
        this.addCommand(this.messagesButton);
        this.addCommand(this.contactsButton);
        // ChatManager's private chat state is reset, and right after that this screen is
        // registered as its chat listener.
        ChatManager.resetPrivateChat();
        ChatManager.addChatListener(this);
        // Focus moves up from the input to chatTab and right to the send button; both buttons move
        // left back to the input.
        this.inputField.setNextFocusUp(this.chatTab);
        this.inputField.setNextFocusRight(this.sendIcon);
        this.attachmentIcon.setNextFocusLeft(this.inputField);
        this.sendIcon.setNextFocusLeft(this.inputField);
        this.inputField.refresh();
    }

    private void registerListeners() {
        // Tab presses are routed to commandAction through enqueueAction, alongside the form's own
        // commands.
        this.chatTab.enqueueAction((Actionable)this);
        this.contactsTab.enqueueAction((Actionable)this);
        this.messagesTab.enqueueAction((Actionable)this);
        this.setActionListener((Actionable)this);
    }

    public static PrivateChatScreen create(String peerName) {
        return new PrivateChatScreen(peerName);
    }

    /**
     * The Messages tab and Messages command fall through the negated test to the final branch,
     * which clears the unread count and shows the main screen with reloaded messages. The Chat tab
     * reopens the chat for AppState.selectedContact, or shows an alert when there is none. The
     * attachment button only records attachment mode 0 and this room's id in AppState.
     */
    public final void commandAction(ActionHandler event) {
        System.out.println("Action performed");
        Object source;
        if ((source = event.getSource()) == this.backButton) {
            AppController.getInstance().dispatchEvent(new ComponentFactory(10));
        } else if (source == this.attachmentIcon) {
            AppState.attachmentMode = 0;
            AppState.attachmentTarget = this.getRoomId();
        } else if (source == this.chatTab) {
            AppState.unreadCount = 0;
            if (AppState.selectedContact != null) {
                AppController.showPrivateChat(AppState.selectedContact.number);
            } else {
                AppController.showAlert("Notice", "There is no active private chat session. Please select a friend to chat with");
            }
        } else if (source != this.messagesTab && source != this.messagesButton) {
            if (source == this.contactsTab || source == this.contactsButton) {
                AppState.unreadCount = 0;
                AppController.getInstance().dispatchEvent(new ComponentFactory(5));
            } else if (source == this.sendButton) {
                String text;
                // An empty field sends no request.
                if ((text = this.inputField.getText()).length() > 0) {
                    try {
                        ApiResponse request;
                        (request = new ApiResponse()).put("type", "chat");
                        request.put("content", text);
                        // The room id comes from session, not getRoomId, so Send needs a non-null
                        // session.
                        request.put("roomid", this.session.roomId);
                        System.out.println("PRIVATE CHAT JSON SENT : " + request.toString());
                        ChatManager.connection.send(request.toString(),"utf-8");
                        // The field is cleared only after send returns without throwing, so
                        // a failed send keeps the typed text.
                        this.inputField.setText("");
                        this.inputField.refresh();
                    } catch (Exception error) {
                        error.printStackTrace();
                        AppController.showAlert("No Connection", "Could not send your message. Please try again.");
                        // Returning here skips the sent log line.
                        return;
                    }
                }

                AppLog.log("Private chat message sent");
            } else if (source == this.addButton) {
                // Opens a centered, packed form for adding people to this room.
                new AddContactsToChatForm(this.getRoomId()).showPacked("Center", true);
            }
        } else {
            System.out.println("Showing messages");
            AppState.unreadCount = 0;
            AppController.getInstance().getMainScreen().loadMessages();
            AppController.getInstance().getMainScreen().show();
        }

    }

    /**
     * Read from ChatManager.userRooms on every call, so the attachment and Add actions use the
     * current entry for peerName.
     */
    public final String getRoomId() {
        return (String)ChatManager.userRooms.get(this.peerName);
    }

    /**
     * Appends the incoming message as a bubble, lays out and repaints the list again, then
     * refreshes the bubble and the input field.
     */
    public final void receivePrivateMessage(UserInfo message) {
        ChatBubble bubble = ChatBubble.create(message);
        this.messageList.append(bubble);
        this.messageList.resetLayout();
        this.messageList.requestRepaint();
        bubble.refresh();
        this.inputField.refresh();
        AppLog.log("Private chat message received");
    }

    /**
     * A received photo becomes a MessageBubbleForm whose return form is this screen. It is
     * appended like a message, and the online sound plays.
     */
    public final void onFileData(byte[] data, boolean flag) {
        MessageBubbleForm photo;
        (photo = MessageBubbleForm.create(data, flag)).setReturnForm(this);
        this.messageList.append(photo);
        photo.refresh();
        this.messageList.resetLayout();
        this.messageList.requestRepaint();
        AppLog.log("Photo received");
        SoundPlayer.getInstance().playOnlineSound();
    }
}
