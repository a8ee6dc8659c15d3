/*
 * Builds the login screen, a single shared form reached through getInstance, where the user enters
 * a country code and a local phone number. The first getInstance call creates the form and starts
 * a LocateUserTask thread, and setCountryCode lets other code fill the code field afterwards. On
 * Login, commandAction checks the fields, stores the values in AppState.countryCode and
 * AppState.localNumber, asks the user to confirm the combined number, and only then starts a
 * PinSendTask thread that reads those same AppState fields.
 */
package unnamed;

import java.io.IOException;

/**
 * A class representing a form for login in.
 * @see AppController
 */
public final class LoginForm extends BaseScreen implements Actionable
{
    private MenuItem loginCommand, exitCommand;
    private TextField countryCodeField, phoneField;
    private ImageItem logo;
    private Panel formPanel, headerPanel;
    private ActionButton loginButton, sideMenu;
    /**
     * Holds the one shared form; it is null until the first getInstance call and is never reset in
     * this class.
     */
    private static LoginForm instance;

    private LoginForm()
    {
        setLayout(new BorderLayout());

        try
        {
            // Image.loadResource can throw IOException, which is caught at the end of this block,
            // where its stack trace is printed.
            logo = new ImageItem(Image.loadResource("/images/logo.png"));
            Style stl = logo.getStyle();
            stl.setPadding(0);
            stl.setAnchor(4, true);

            formPanel = new Panel(new GridLayout(2));
            formPanel.setFocusable(true);

            //create and show components
            countryCodeField = ComponentFactory.createSmallTextField("");
            // Three characters at most, matching the length check in commandAction that accepts
            // one to three characters.
            countryCodeField.setMaxSize(3);

            // countryCode is where commandAction stores the country code, so the last code entered
            // comes back when the form is rebuilt.
            if (AppState.countryCode != null)
            {
                countryCodeField.setText(AppState.countryCode);
            }

            phoneField = ComponentFactory.createTextField("");
            phoneField.setMaxSize(15);
            // localNumber is written by commandAction after trimming and leading-zero removal, so
            // a rebuilt form shows the stored number rather than what was typed.
            if (AppState.localNumber != null)
            {
                phoneField.setText(AppState.localNumber);
            }

            loginCommand = new MenuItem("Login");
            exitCommand = new MenuItem("Exit");

            // The button is built on loginCommand, the same MenuItem that commandAction compares
            // each event source with.
            loginButton = new ActionButton(loginCommand);
            loginButton.setText("Login");
            loginButton.getStyle().setAlignment(4);
            loginButton.getStyle().setPadding(100);
            loginButton.getStyle().setBorder(Border.none());

            // Size, alignment, padding and margins are set the same way on the normal, focused and
            // selected styles, so the button keeps its geometry when focused or selected.
            loginButton.getFocusedStyle().setBorder(Border.createSolid(2, 0x0FFFFF));
            loginButton.getFocusedStyle().setAlignment(4);
            loginButton.getSelectedStyle().setAlignment(4);
            loginButton.getFocusedStyle().setPadding(100);

            loginButton.getFocusedStyle().setSize(0, 20);
            loginButton.getSelectedStyle().setSize(0, 20);
            loginButton.getStyle().setSize(0, 20);

            ComponentFactory.styleButton(loginButton);
            // Margins are set after styleButton, and on all three styles, so the same 10, 0, 15,
            // 15 margins hold whichever style is active.
            loginButton.getStyle().setMargins(10, 0, 15, 15);
            loginButton.getSelectedStyle().setMargins(10, 0, 15, 15);
            loginButton.getFocusedStyle().setMargins(10, 0, 15, 15);
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
        }

        //initialize components
        headerPanel = new Panel(new BorderLayout());
        // The header panel, the side menu and the title label are each set invisible, so the
        // header is added to the layout but not shown.
        headerPanel.setVisible(false);

        sideMenu = new ActionButton();
        sideMenu.setVisible(false);
        sideMenu.setText("Saya");
        sideMenu.setStyleName("GreenMenu");
        try
        {
            Style stl;
            stl = sideMenu.getStyle();
            stl.setBackgroundColor(0xffffff);//set the background color to white

            //set frame styling
            ComponentFactory.styleFrame(headerPanel.getStyle());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        ImageItem lbl = new ImageItem();
        lbl.getStyle().setPadding(0);
        lbl.setVisible(false);
        lbl.setText("Login");

        //set the layout
        setLayout(new BorderLayout());
        sideMenu.getStyle().setPaddings(3, 3, 5, 5);
        headerPanel.add("West", sideMenu);

        headerPanel.getStyle().setPaddings(5, 5, 5, 5);
        headerPanel.add("Center", lbl);

        add("North", headerPanel);

        //form
        formPanel.add(ComponentFactory.createLabel("Country code e.g 233"));
        formPanel.add(countryCodeField);

        formPanel.add(ComponentFactory.createLabel("Phone Number"));
        formPanel.add(phoneField);

        formPanel.add(loginButton);

        add("Center", formPanel);

        addCommand(loginCommand);
        addCommand(exitCommand);

        setCommandListener(this);

        AppLog.log("Login form shown");
    }

    /**
     * Gets an instance of the LoginForm class
     * @return an instance of the LoginForm class
     */
    public static LoginForm getInstance()
    {
        // Only the first call builds the form and starts the lookup thread; later calls return the
        // same form with the user's typing still in its fields.
        if (instance == null)
        {
            instance = new LoginForm();
            // The country code comes from the server while the form is first shown.
            new Thread(new LocateUserTask()).start();
        }

        return instance;
    }

    /**
     * Sets the country code for the login form
     * @param cc is the dialling country code
     */
    public final void setCountryCode(String cc)
    {
        // Overwrites the country code field only; AppState.countryCode changes only when Login is
        // pressed.
        this.countryCodeField.setText(cc);
    }

    public final void commandAction(ActionHandler evt)
    {
        Object src;

        if ((src = evt.getSource()) == loginCommand)
        {
            AppLog.log("Login clicked.");

            // Accepts a country code of one to three characters and any non-empty phone number;
            // the characters are not checked to be digits here.
            if ((short) countryCodeField.getText().length() > 0 &&
                    (short) countryCodeField.getText().length() < 4 &&
                    (short) phoneField.getText().length() > 0)
            {
                AppState.countryCode = countryCodeField.getText();

                // Example: 0201234567 becomes 201234567 once the leading 0 is dropped below, so
                // with country code 233 the confirmed number is 233201234567; only one leading
                // zero is removed.
                AppState.localNumber = SysInfo.replace(" ", "", phoneField.getText().trim());
                if (AppState.localNumber.startsWith("0"))
                    AppState.localNumber = AppState.localNumber.substring(1, AppState.localNumber.length());

                // The number shown is countryCode followed by localNumber, the same string
                // PinSendTask sends.
                String tmp = "We will send a Saya PIN number to this number: "
                        + AppState.countryCode + AppState.localNumber + " via SMS. "
                        + "Is the phone number correct?";

                boolean b = AppController.getInstance().confirm("Confirmation", tmp);

                // PinSendTask reads the AppState values stored above, so they are set before the
                // thread starts, and the wait panel opens only after the user confirms.
                if (b)
                {
                    AppController.getInstance().openPanel("Please wait");
                    //new thread for verification code request via SMS
                    Thread t = new Thread(new PinSendTask(this));
                    t.start();
                }
                else
                {
                    // A declined confirmation keeps the values already written to AppState and
                    // only offers an example; the user can edit and press Login again.
                    b = AppController.getInstance().confirm("Help", "Would you like to see an example?");
                    if (b)
                    {
                        String s = "My phone number is 0244123456 and am from"
                                + " Ghana so my country code is 233. To provide"
                                + " valid input I enter 233 as my country code"
                                + " and 0201234567 as my phone number.";
                        AppController.getInstance().showAlert("Example", s);
                    }
                }
            }
            else
            {
                String tmp = "Neither of the fields should be left empty"
                        + " and your country code shouldn't be more than 4 digits.";
                AppController.getInstance().showAlert("Invalid Input", tmp);

                boolean b = AppController.getInstance().confirm("Help", "Would you like to see an example?");
                if (b)
                {
                    String s = "My phone number is 0201234567 and am from"
                            + " Ghana so my country code is 233."
                            + " To provide valid input I enter 233"
                            + " as my country code and 0201234567 as my phone number.";
                    AppController.getInstance().showAlert("Example", s);
                }
            }
        }
        else if (src == exitCommand)
        {
            // The exit is logged before the confirmation is shown, so the entry is written even if
            // the user cancels.
            AppLog.log("User exitted application on login form.");
            //Exit the application
            AppController.getInstance().confirmExit();
        }
    }
}
