/*
 * Builds a profile form with nickname, country, age range, gender, share-location and interests
 * inputs, and fills them from ProfileStore when the store holds a profile. On Save the inputs are
 * turned into a Config, which is written to the store and then passed to
 * ServerClient.updateProfile by a ProfileUpdateTask on a new thread while a progress panel shows.
 * Back dispatches a navigation event instead.
 */
package unnamed;

import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Profile form that loads ProfileStore records 1 to 6 into the fields and saves them back through
 * Config.
 */
public final class ProfileScreen extends BaseScreen implements Actionable {
    private Panel photoPanel;
    private Panel formPanel;
    private ActionButton avatarIcon;
    private TextField nicknameField;
    private TextField countryField;
    private DropDownList ageChoice;
    private Panel fieldsPanel;
    private Panel genderPanel;
    private RadioOption maleRadio;
    private RadioOption femaleRadio;
    private SelectionGroup genderGroup;
    private CheckOption shareCheckbox;
    private TextInput interestsField;
    private MenuItem backButton;
    private MenuItem saveButton;
    /**
     * Index 0 is the placeholder. The selected index is what gets saved and later restored, so
     * "25-34" is stored as 3.
     */
    private Object[] ageRanges = new Object[]{"--select--", "15-18", "19-24", "25-34", "35-44", "45-54", "55-65", "66 and above"};

    private ProfileScreen() {
        this.setLayout(new BorderLayout());

        // Any creation error, such as a failing image load, is only printed.
        try {
            this.photoPanel = new Panel(new BorderLayout());
            this.formPanel = new Panel(new BoxLayout(2));
            this.formPanel.setFocusable(true);
            this.fieldsPanel = new Panel(new GridLayout(4, 2));
            this.genderPanel = new Panel(new BorderLayout());
            this.avatarIcon = new ActionButton(Image.load("/images/avatar.png"));
            this.nicknameField = ComponentFactory.createTextField("Nickie");
            this.countryField = ComponentFactory.createTextField("Country");
            this.ageChoice = new DropDownList(this.ageRanges);
            this.genderGroup = new SelectionGroup();
            this.maleRadio = new RadioOption("Male");
            // Male is the default until a stored gender record says otherwise.
            this.maleRadio.setSelected(true);
            this.femaleRadio = new RadioOption("Female");
            this.shareCheckbox = new CheckOption("Share");
            this.interestsField = ComponentFactory.createTextArea("football,cars,cloths,computers");
            this.backButton = new MenuItem("Back");
            this.saveButton = new MenuItem("Save");
        } catch (Exception error) {
            error.printStackTrace();
        }

        this.photoPanel.add((Object)"West", (Widget)this.avatarIcon);
        this.photoPanel.add((Object)"Center", (Widget)ComponentFactory.createPlainLabel("Click to change"));
        this.genderPanel.add((Object)"West", (Widget)this.maleRadio);
        this.genderPanel.add((Object)"Center", (Widget)this.femaleRadio);
        this.genderGroup.addItem(this.femaleRadio);
        this.genderGroup.addItem(this.maleRadio);
        // Five label and control pairs go into the grid, in this order.
        this.fieldsPanel.append(ComponentFactory.createPlainLabel("Nickname"));
        this.fieldsPanel.append(this.nicknameField);
        this.fieldsPanel.append(ComponentFactory.createPlainLabel("Country"));
        this.fieldsPanel.append(this.countryField);
        this.fieldsPanel.append(ComponentFactory.createPlainLabel("Age range"));
        this.fieldsPanel.append(this.ageChoice);
        this.fieldsPanel.append(ComponentFactory.createPlainLabel("Gender"));
        this.fieldsPanel.append(this.genderPanel);
        this.fieldsPanel.append(ComponentFactory.createPlainLabel("Share Location"));
        this.fieldsPanel.append(this.shareCheckbox);
        this.formPanel.append(this.photoPanel);
        this.formPanel.append(this.fieldsPanel);
        this.formPanel.append(ComponentFactory.createPlainLabel("Interests (separate with commas)"));
        this.formPanel.append(this.interestsField);
        this.add((Object)"North", (Widget)ComponentFactory.createGreenMenu("Nimbo", "Profile"));
        this.add((Object)"Center", (Widget)this.formPanel);
        this.addCommand(this.backButton);
        this.addCommand(this.saveButton);

        try {
            // Records are loaded only when the store is not empty. Each record is turned into a
            // String with the platform default charset. Age, gender and share are parsed as
            // integers, and a NumberFormatException is not caught by the handler below, so it
            // leaves the constructor.
            if (!ProfileStore.getInstance().isEmpty()) {
                ProfileStore store = ProfileStore.getInstance();
                String value = new String(store.readRecord(ProfileStore.NICKNAME_RECORD));
                this.nicknameField.setText(value);
                value = new String(store.readRecord(ProfileStore.COUNTRY_RECORD));
                this.countryField.setText(value);
                int ageIndex = Integer.parseInt(new String(store.readRecord(ProfileStore.AGE_RANGE_RECORD)));
                this.ageChoice.setSelectedIndex(ageIndex);

                value = new String(store.readRecord(ProfileStore.INTERESTS_RECORD));
                this.interestsField.setText(value);

                // Gender 1 selects Male and any other number Female, matching the 1 and 0 written
                // on Save.
                if (Integer.parseInt(new String(store.readRecord(ProfileStore.GENDER_RECORD))) == 1) {
                    this.maleRadio.setSelected(true);
                } else {
                    this.femaleRadio.setSelected(true);
                }

                // Share 1 checks the box; any other number clears it.
                if (Integer.parseInt(new String(store.readRecord(ProfileStore.SHARE_LOCATION_RECORD))) == 1) {
                    this.shareCheckbox.setSelected(true);
                } else {
                    this.shareCheckbox.setSelected(false);
                }
            }
        } catch (RecordStoreNotOpenException error) {
            error.printStackTrace();
        }

        this.setActionListener((Actionable)this);
    }

    public static ProfileScreen create() {
        return new ProfileScreen();
    }

    /**
     * Back dispatches ComponentFactory(10), the same event PrivateChatScreen's Back uses.
     */
    public final void commandAction(ActionHandler event) {
        Object source;
        if ((source = event.getSource()) == this.backButton) {
            AppController.getInstance().dispatchEvent(new ComponentFactory(10));
        } else if (source == this.saveButton) {
            try {
                Config profile = new Config();
                // Text values are trimmed before they are stored.
                String value = this.nicknameField.getText().trim();
                profile.setNickname(value);
                value = this.countryField.getText().trim();
                profile.setCountry(value);
                // The saved age value is the list index, where 0 stands for the placeholder.
                profile.setAgeRange(this.ageChoice.getSelectedIndex());
                if (this.maleRadio.isSelected()) {
                    profile.setGender(1);
                } else {
                    profile.setGender(0);
                }

                if (this.shareCheckbox.isSelected()) {
                    profile.setShareLocation(1);
                } else {
                    profile.setShareLocation(0);
                }

                String interests = this.interestsField.getText().trim();
                profile.setInterests(interests);
                // An empty store is written with saveProfile and a filled one with
                // saveProfileRecords.
                if (ProfileStore.getInstance().isEmpty()) {
                    ProfileStore.getInstance().saveProfile(profile);
                } else {
                    ProfileStore.getInstance().saveProfileRecords(profile);
                }

                // The update runs on its own thread, so commandAction returns while the progress
                // panel is up.
                AppController.openPanel("Updating profile...");
                (new Thread(new ProfileUpdateTask(this, profile))).start();
            } catch (Exception error) {
                error.printStackTrace();
                AppController.showAlert("Error", "Failed accessing recordstore.Please try again");
            }
        }

    }
}
