package unnamed;

import java.io.IOException;
import java.util.Enumeration;

/**
 * Screen for one private chat room. The room id comes from looking up peerName in
 * ChatManager.roomIds, so loading history, sending and adding people all depend on that lookup.
 */
public final class PrivateChatScreen extends BaseScreen implements CommandListener, ChatListener, ChatFileListener {
    private Panel mainPanel;
    private Panel chatPanel;
    private Panel messageList;
    private IconButton attachmentIcon;
    private IconButton sendIcon;
    private InputField inputField;
    private MenuCommand backButton;
    private MenuCommand sendButton;
    private MenuCommand addButton;
    private MenuCommand messagesButton;
    private MenuCommand contactsButton;
    private String peerName;
    private ChatSession session;
    private Panel sideIconPanel;
    private IconButton chatTab;
    private IconButton messagesTab;
    private IconButton contactsTab;
    private Panel northPanel;
    private TextLabel titleLabel;

    /**
     * peerName stays null here, so assembleLayout leaves the title as "Chat". initHeader runs
     * before initComponents in this constructor.
     */
    private PrivateChatScreen() {
        this.peerName = null;
        Contact2 selectedContact = AppState.activeContact;
        this.initLayout();
        this.initHeader();
        this.initComponents();
        this.assembleLayout();
        this.registerListeners();
        EventLog.log("Private chat screen shown");
    }

    private PrivateChatScreen(String peerName) {
        this.peerName = peerName;
        // initComponents runs before initHeader here, so titleLabel is still null when
        // initComponents checks it. assembleLayout sets the title afterwards.
        this.initLayout();
        this.initComponents();
        this.initHeader();
        this.assembleLayout();
        // Must come after initHeader, which creates the tabs that get listeners here.
        this.registerListeners();
        EventLog.log("Private chat screen shown");
    }

    private void initLayout() {
        this.setLayout(new EdgeLayout());
    }

    /**
     * When the input is empty, action code 1 refreshes the chat tab. When it has text, every key
     * except action codes 5, 2, 8, 6 and 1 goes to the input field, so typing reaches it wherever
     * focus is.
     */
    public final void onKeyPressed(int keyCode) {
        super.onKeyPressed(keyCode);
        if (DeviceDisplay.getInstance().getGameAction(keyCode) == 8) {
            if (this.inputField.isEmpty()) {
            }
        } else if (DeviceDisplay.getInstance().getGameAction(keyCode) == 1 && this.inputField.isEmpty() == true) {
            this.chatTab.refresh();
        }

        if (!this.inputField.isEmpty()) {
            int action;
            if ((action = DeviceDisplay.getInstance().getGameAction(keyCode)) != 5 && action != 2 && action != 8 && action != 6 && action != 1) {
                this.inputField.refresh();
                this.inputField.onKeyPressed(keyCode);
            }
        }

    }

    private void initComponents() {
        try {
            this.chatPanel = new Panel(new EdgeLayout());
            this.chatPanel.getStyle().setMargin(0);
            // The session can be null. assembleLayout then shows no history, but sending reads
            // session.id inside a try, so such a send is only printed.
            this.session = ChatManager.getSession(this.getFileId());
            this.messageList = new Panel(new StackLayout(2));
            this.messageList.getStyle().setMargin(0);
            this.messageList.setFocusable(true);
            this.messageList.setVisible(true);
            if (this.peerName != null) {
                String displayName;
                if (this.titleLabel != null && (displayName = ChatManager.getDisplayName(this.peerName)) != null) {
                    // Names longer than 7 characters are cut to 7 plus "...": "Alexandria" becomes
                    // "Alexand...".
                    if (displayName.length() > 7) {
                        this.titleLabel.setText(displayName.substring(0, 7) + "...");
                    } else {
                        this.titleLabel.setText(displayName);
                    }
                }
            } else {
                new TextLabel();
            }

            this.mainPanel = new Panel(new EdgeLayout());
            this.attachmentIcon = new IconButton(Picture.load("/images/attachment.png"));
            this.attachmentIcon.getFocusedStyle().setBorder(Outline.empty());
            this.attachmentIcon.getFocusedStyle().setMargin(0);
            this.attachmentIcon.setVisible(true);
            this.inputField = UiKit.createTextField("type message here");
            this.inputField.setVisible(true);
            this.inputField.setAutoGrow(false);
            this.backButton = new MenuCommand("Back");
            this.sendButton = new MenuCommand("Send");
            this.addButton = new MenuCommand("Add");
            this.contactsButton = new MenuCommand("Contacts");
            this.messagesButton = new MenuCommand("Messages");
            new MenuCommand("Chat");
            this.sendIcon = new IconButton(this.sendButton);
            UiKit.styleButton(this.sendIcon);
            this.inputField.refresh();
        } catch (IOException error) {
            error.printStackTrace();
        }
    }

    private void initHeader() {
        this.northPanel = new Panel(new EdgeLayout());
        // The header panel and title label start hidden.
        this.northPanel.setVisible(false);
        this.titleLabel = new TextLabel();
        this.titleLabel.setVisible(false);
        this.titleLabel.setText("Chat");
        this.titleLabel.setStyleName("GreenMenu");

        // A failure in the style cast or header styling is printed, and the header is still built.
        try {
            ((WidgetStyle)this.titleLabel.getStyle()).setTextColor(16777215);
            UiKit.styleHeader(this.northPanel.getStyle());
        } catch (Exception error) {
            error.printStackTrace();
        }

        this.titleLabel.getStyle().setPadding(3, 3, 5, 5);
        this.northPanel.add((Object)"West", (Widget)this.titleLabel);
        this.northPanel.getStyle().setPadding(5, 5, 5, 5);

        // Each tab loads in its own try, so a missing image leaves only that tab null.
        try {
            this.chatTab = UiKit.createTab("/images/chat_inactive.png", "/images/chat_active.png");
        } catch (Exception error) {
            error.printStackTrace();
        }

        try {
            this.messagesTab = UiKit.createTab("/images/messages_inactive.png", "/images/messages_active.png");
        } catch (Exception error) {
            error.printStackTrace();
        }

        try {
            this.contactsTab = UiKit.createTab("/images/contacts_inactive.png", "/images/contacts_active.png");
        } catch (Exception error) {
            error.printStackTrace();
        }

        // chatTab is not placed in this panel. It still gets a listener and is the focus target
        // above the input.
        this.sideIconPanel = new Panel(new StackLayout(1));
        this.sideIconPanel.append(this.messagesTab);
        this.sideIconPanel.append(this.contactsTab);
        this.northPanel.add((Object)"East", (Widget)this.sideIconPanel);
    }

    private void assembleLayout() {
        this.mainPanel.add((Object)"East", (Widget)this.sendIcon);
        this.mainPanel.add((Object)"Center", (Widget)this.inputField);
        // Rebuilds stored messages as bubbles in their stored order. Only the last bubble is
        // refreshed.
        if (this.session != null) {
            Enumeration messages = this.session.messages.elements();
            ChatBubble lastBubble = null;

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

        // Sets the title again now that titleLabel exists in either constructor. Falls back to
        // "Chat" when there is no display name.
        if (this.titleLabel != null && this.peerName != null) {
            String displayName;
            if ((displayName = ChatManager.getDisplayName(this.peerName)) != null) {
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
        // The previous private chat registration is cleared before this screen registers itself
        // with ChatManager.
        ChatManager.resetPrivateChat();
        ChatManager.setPrivateChatScreen(this);
        this.inputField.setNextFocusUp(this.chatTab);
        this.inputField.setNextFocusRight(this.sendIcon);
        this.attachmentIcon.setNextFocusLeft(this.inputField);
        this.sendIcon.setNextFocusLeft(this.inputField);
        this.inputField.refresh();
    }

    private void registerListeners() {
        this.chatTab.enqueueAction((CommandListener)this);
        this.contactsTab.enqueueAction((CommandListener)this);
        this.messagesTab.enqueueAction((CommandListener)this);
        this.setActionListener((CommandListener)this);
    }

    public static PrivateChatScreen create(String peerName) {
        return new PrivateChatScreen(peerName);
    }

    public final void onCommand(ActionHandler event) {
        System.out.println("Action performed");
        Object source;
        if ((source = event.getSource()) == this.backButton) {
            ScreenManager.getInstance().dispatchEvent(new UiKit(10));
        } else if (source == this.attachmentIcon) {
            AppState.attachmentMode = 0;
            AppState.attachmentTarget = this.getFileId();
        } else if (source == this.chatTab) {
            AppState.unreadCount = 0;
            if (AppState.activeContact != null) {
                ScreenManager.getInstance();
                ScreenManager.showMessage(AppState.activeContact.statusText);
            } else {
                ScreenManager.getInstance();
                ScreenManager.showAlert("Notice", "There is no active private chat session. Please select a friend to chat with");
            }
        } else if (source != this.messagesTab && source != this.messagesButton) {
            if (source == this.contactsTab || source == this.contactsButton) {
                AppState.unreadCount = 0;
                ScreenManager.getInstance().dispatchEvent(new UiKit(5));
            } else if (source == this.sendButton) {
                String text;
                // Empty input sends nothing, but the "sent" event is still logged.
                if ((text = this.inputField.getText()).length() > 0) {
                    try {
                        ApiResponse request;
                        (request = new ApiResponse()).put("type", "chat");
                        request.put("content", text);
                        request.put("roomid", this.session.id);
                        System.out.println("PRIVATE CHAT JSON SENT : " + request.toString());
                        ChatManager.connection.postRequest(request.toString(),"utf-8");
                        // The field is cleared only after postRequest returns without throwing, so
                        // a failed send keeps the typed text.
                        this.inputField.setText("");
                        this.inputField.refresh();
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                }

                EventLog.log("Private chat message sent");
            } else if (source == this.addButton) {
                AddContactsToChatForm addForm;
                (addForm = new AddContactsToChatForm(this.getFileId())).add("Center", true);
            }
        } else {
            System.out.println("Showing messages");
            AppState.unreadCount = 0;
            ScreenManager.getInstance().getMainScreen().refresh();
            ScreenManager.getInstance().getMainScreen().refreshStatus();
        }

    }

    /**
     * Can return null when peerName has no room entry.
     */
    public final String getFileId() {
        return (String)ChatManager.roomIds.get(this.peerName);
    }

    /**
     * Each bubble is appended, then the list is laid out and repainted before the bubble
     * refreshes.
     */
    public final void receivePrivateMessage(UserInfo message) {
        ChatBubble bubble = ChatBubble.create(message);
        this.messageList.append(bubble);
        this.messageList.resetLayout();
        this.messageList.requestRepaint();
        bubble.refresh();
        this.inputField.refresh();
        EventLog.log("Private chat message received");
    }

    /**
     * The return form lets the photo view come back to this screen. A sound plays for every photo
     * received.
     */
    public final void onFileData(byte[] data, boolean flag) {
        PhotoBubble photo;
        (photo = PhotoBubble.create(data, flag)).setReturnForm(this);
        this.messageList.append(photo);
        photo.refresh();
        this.messageList.resetLayout();
        this.messageList.requestRepaint();
        EventLog.log("Photo received");
        SoundPlayer.getInstance().playOnlineSound();
    }
}
