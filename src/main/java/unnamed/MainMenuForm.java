package unnamed;

import java.util.Vector;

/**
 * A class representing the main App menu for this device.
 *
 * @see AppController
 */
public final class MainMenuForm extends BaseScreen implements Actionable, IndexChangeListener
{
    /**
     * The menu list that will hold the chat modes like private and street chats
     */
    private ItemList menuList;
    /**
     * The panel for aligning stuff on this form
     */
    private Panel centerPanel;
    /**
     * command for selecting a chat mode
     */
    private MenuItem selectCommand;
    /**
     * command for syncing private contacts from your phonebook to server
     */
    private MenuItem syncCommand;
    /**
     * command for updating user's profile
     */
    private MenuItem profileCommand;
    /**
     * command for sending feedback
     */
    private MenuItem feedbackCommand;
    /**
     * commands for exiting the application and for the about screen
     */
    private MenuItem exitCommand, aboutCommand;
    /**
     * singleton object
     */
    private static MainMenuForm instance;

    /**
     * Gets this form instance
     * @return an instance
     */
    public static MainMenuForm getInstance()
    {
        // Built lazily on first call; the connection check in the constructor therefore runs only
        // when this single instance is created.
        if (instance == null)
            instance = new MainMenuForm();

        return instance;
    }

    private MainMenuForm()
    {
        setLayout(new BorderLayout());

        centerPanel = new Panel(new BorderLayout());

        Vector v = new Vector();
        // List order sets the selection index: 0 is Private Chat, 1 is Street Chat and 2 is Group
        // Chat, as the switch in commandAction expects.
        v.addElement(new PeerInfo("Private Chat", "Phone contacts",
                "/images/chat_selected.png", "/images/chat_unselected.png"));
        v.addElement(new PeerInfo("Street Chat", "Hood Chat",
                "/images/streetchat_selected.png", "/images/streetchat_unselected.png"));
        v.addElement(new PeerInfo("Group Chat", "Groups",
                "/images/groupchat_selected.png", "/images/groupchat_unselected.png"));

        menuList = new ItemList(new ItemListModel(v));
        menuList.getStyle().setPadding(0);

        menuList.setRenderer(new PeerCell());
        // Two columns, so the two entries sit side by side.
        menuList.setLayout(new GridLayout(2));
        menuList.getStyle().setPaddings(0, 0, 0, 0);


        //create commands and bind them to this screen
        selectCommand = new MenuItem("Select");
        syncCommand = new MenuItem("Sync Contacts");
        profileCommand = new MenuItem("Profile");
        feedbackCommand = new MenuItem("Feedback");
        aboutCommand = new MenuItem("About");

        exitCommand = new MenuItem("Exit");

        //add components
        centerPanel.add("Center", menuList);

        add("North", ComponentFactory.createGreenMenu("Saya", "Home"));
        add("Center", centerPanel);

        //bind commands
        addCommand(selectCommand);
        addCommand(syncCommand);
        addCommand(profileCommand);
        addCommand(feedbackCommand);
        addCommand(aboutCommand);
        addCommand(exitCommand);

        setCommandListener(this);

        // connect is called only when ChatManager reports no connection, so showing the menu again
        // does not reconnect.
        if (!ChatManager.isConnected()) //initialize connection if it's non-existing
        {
            ChatManager.connect();
            new Thread(new InitConnectionTask(this)).start();
        }

        AppLog.log("Main menu shown");
    }

    public final void commandAction(ActionHandler evt)
    {
        Object src;

        if ((src = evt.getSource()) == selectCommand)   //show selected type of chat
        {
            // The index is the position of the entry in the vector built in the constructor.
            switch (menuList.getSelectedIndex())
            {
                case 0: //show private chats
                    // When contacts are already loaded the private chat screen opens directly.
                    // Otherwise the roster loads on a background thread first.
                    if (AppState.contactsLoaded)
                    {
                        AppController.getInstance().dispatchEvent(new ComponentFactory(5));
                    }
                    else
                    {
                        AppController.getInstance().openPanel("Loading roster...");

                        //new thread for loading contacts from server
                        Thread tsk = new Thread(new PrivateChatLoader(this));
                        tsk.start();
                    }
                    AppLog.log("Private chat clicked");
                break;

                case 1: //show street chats
                    // The logged-in flag chooses which event is dispatched, and pageIndex is set
                    // to 2 either way.
                    if (AppState.chatRoomsLoaded)
                    {
                        AppController.getInstance().dispatchEvent(new ComponentFactory(21));
                    }
                    else
                    {
                        AppController.getInstance().dispatchEvent(new ComponentFactory(9));
                        AppLog.log("Streetchat clicked");
                    }
                    AppState.pageIndex = 2;
                break;

                case 2: //show group chats
                    // Groups load only while AppState.groupsLoaded is false; when it is true the
                    // group screen opens without reloading.
                    if (!AppState.groupsLoaded)
                    {
                        AppController.getInstance().openPanel("Loading groups...");

                        Thread tsk = new Thread(new GroupChatLoader(this));
                        tsk.start();
                    }
                    else
                    {
                        AppController.getInstance().dispatchEvent(new ComponentFactory(15));
                    }

                    AppLog.log("Group chat clicked");
                break;
            }
        }
        else if (src == profileCommand) //show profile update form
        {
            AppController.getInstance().dispatchEvent(new ComponentFactory(14));

            AppLog.log("Update profile clicked");
        }
        else if (src == feedbackCommand)    //show feedback form
        {
            AppController.getInstance().dispatchEvent(new ComponentFactory(17));

            AppLog.log("Feedback clicked");
        }
        else if (src == syncCommand)    //sync contacts
        {
            // The sync runs on its own thread after the panel opens, so the UI thread stays
            // responsive.
            AppController.getInstance().openPanel("Syncing contacts...");
            //new thread for syncing contacts with server
            Thread tsk = new Thread(new ContactSyncTask(this));
            tsk.start();

            AppLog.log("Sync contacts clicked");
        }
        else if (src == exitCommand)    //exit application
        {
            //show confirmation first
            AppController.getInstance().confirmExit();

            AppLog.log("User exited application on main menu.");
        }
        else if (src == aboutCommand) //show about form
        {
            AppController.getInstance().showAbout();
        }
    }

    public final void onIndexChanged(int oldIndex, int newIndex)
    {
        // Index changes are only printed; no state changes here.
        System.out.print("Old: " + oldIndex + ", new: " + newIndex);
    }
}
