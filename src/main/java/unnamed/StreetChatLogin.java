/*
 * Street chat login screen that collects a nickname and a location, stores them in AppState and
 * loads that location's chat rooms on a separate thread behind a progress panel. The nickname
 * field is prefilled from ProfileStore's nickname record when one exists. getInstance keeps one
 * shared screen, while create builds a new screen on each call. Back dispatches an app event
 * instead of loading anything.
 */
package unnamed;

import java.io.IOException;

public final class StreetChatLogin extends BaseScreen implements Actionable
{
    /**
     * Shared screen, built on the first getInstance call; create does not set it.
     */
    private static StreetChatLogin instance;
    private ImageItem mapIcon;
    private MenuItem backButton, loginButton;
    private TextInput nickField, locationField;
    private ActionButton loginItem;
    private Panel mainPanel;

    public static StreetChatLogin getInstance()
    {
        if (instance == null) instance = new StreetChatLogin();

        return instance;
    }

    private StreetChatLogin()
    {
        setLayout(new BorderLayout());
        setScrollable(true);

        // An IOException from loading the map image or reading the record is printed, and the
        // build continues.
        try
        {
            mainPanel = new Panel(new BoxLayout(2));

            mapIcon = new ImageItem(Image.createImage("/images/map_icon.png"));
            mapIcon.getStyle().setAlignment(4);
            mapIcon.getStyle().setBgTransparency(0);

            // The record is read once to check whether a nickname was saved and again to fill the
            // field; the bytes become a String in the platform's default charset.
            byte[] nick = ProfileStore.getInstance().readRecord(ProfileStore.NICKNAME_RECORD);

            if (nick != null)
            {
                nickField = ComponentFactory.createTextArea("");
                nickField.setText(new String(ProfileStore.getInstance().readRecord(ProfileStore.NICKNAME_RECORD)));
            }
            else
                nickField = ComponentFactory.createTextArea("type your nickie");

            locationField = ComponentFactory.createTextArea("type your location");

            backButton = new MenuItem("Back");
            loginButton = new MenuItem("Login");
            loginItem = new ActionButton(loginButton);
            ComponentFactory.styleButton(loginItem);
            // The same margins go on the normal, selected and focused styles, except that the
            // fourth value grows from 10 to 15 when the button is selected or focused.
            loginItem.getStyle().setMargin(15, 0, 10, 10);
            loginItem.getSelectedStyle().setMargin(15, 0, 10, 15);
            loginItem.getFocusedStyle().setMargin(15, 0, 10, 15);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        mainPanel.addComponent(ComponentFactory.createLabel("Your Info"));
        mainPanel.addComponent(nickField);
        mainPanel.addComponent(locationField);
        mainPanel.addComponent(loginItem);

        addComponent("North", ComponentFactory.createGreenMenu("Saya", "Street Chat"));

        addComponent("Center", mainPanel);

        addCommand(loginButton);
        addCommand(backButton);

        setActionListener(this);

        AppLog.log("Streetchat login shown");
    }

    public static StreetChatLogin create()
    {
        return new StreetChatLogin();
    }

    public void commandAction(ActionHandler action)
    {
        Object source = action.getSource();

        if (source == backButton)
        {
            AppController.getInstance().dispatchEvent(new ComponentFactory(10));

            return;
        }
        else if (source == loginButton)
        {
            String nick = nickField.getText();
            String location = locationField.getText();

            // Both fields must have at least one character, and text of only spaces counts as
            // filled. Otherwise a notice is shown and nothing is stored.
            if (nick.length() > 0 && location.length() > 0)
            {
                // These shared fields carry input onward: RoomLoader reads location, and
                // ChatScreen sends nickname as the join nick.
                AppState.nickname = nick;
                AppState.location = location;

                // The progress panel opens before the thread starts, and the room load runs off
                // this thread so the screen is not blocked while the server answers.
                AppController.getInstance().openPanel("Getting rooms...");
                Thread thread = new Thread(new RoomLoader(this));
                thread.start();
            }
            else
                AppController.getInstance().showAlert("Notice",
                                                   "Please neither your nickie" +
                                                   " nor location can be empty.");

            // Logged on every Login press, whether the input was valid or not.
            AppLog.log("Streetchat login clicked");

            return;
        }
    }
}
