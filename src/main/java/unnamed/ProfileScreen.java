package unnamed;

import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Profile form that loads ProfileStore records 1 to 6 into the fields and saves them back through
 * ProfileData.
 */
public final class ProfileScreen extends BaseScreen implements CommandListener {
    private Panel photoPanel;
    private Panel formPanel;
    private IconButton avatarIcon;
    private InputField nicknameField;
    private InputField countryField;
    private DropDownList ageChoice;
    private Panel fieldsPanel;
    private Panel genderPanel;
    private RadioOption maleRadio;
    private RadioOption femaleRadio;
    private RadioGroup genderGroup;
    private CheckOption shareCheckbox;
    private TextBox interestsField;
    private MenuCommand backButton;
    private MenuCommand saveButton;
    /**
     * Index 0 is the "--select--" placeholder. The age is stored as this index, not as the range
     * text.
     */
    private Object[] ageRanges = new Object[]{"--select--", "15-18", "19-24", "25-34", "35-44", "45-54", "55-65", "66 and above"};

    private ProfileScreen() {
        this.setLayout(new EdgeLayout());

        // A failure while creating widgets is only printed. The layout code below uses these
        // fields either way.
        try {
            this.photoPanel = new Panel(new EdgeLayout());
            this.formPanel = new Panel(new StackLayout(2));
            this.formPanel.setFocusable(true);
            this.fieldsPanel = new Panel(new GridArrangement(4, 2));
            this.genderPanel = new Panel(new EdgeLayout());
            this.avatarIcon = new IconButton(Picture.load("/images/avatar.png"));
            this.nicknameField = UiKit.createTextField("Nickie");
            this.countryField = UiKit.createTextField("Country");
            this.ageChoice = new DropDownList(this.ageRanges);
            this.genderGroup = new RadioGroup();
            this.maleRadio = new RadioOption("Male");
            // Male is the default until a stored profile says otherwise.
            this.maleRadio.setSelected(true);
            this.femaleRadio = new RadioOption("Female");
            this.shareCheckbox = new CheckOption("Share");
            this.interestsField = UiKit.createTextArea("football,cars,cloths,computers");
            this.backButton = new MenuCommand("Back");
            this.saveButton = new MenuCommand("Save");
        } catch (Exception error) {
            error.printStackTrace();
        }

        this.photoPanel.add((Object)"West", (Widget)this.avatarIcon);
        this.photoPanel.add((Object)"Center", (Widget)UiKit.createFieldLabel("Click to change"));
        this.genderPanel.add((Object)"West", (Widget)this.maleRadio);
        this.genderPanel.add((Object)"Center", (Widget)this.femaleRadio);
        // Both options share one group, so selecting one clears the other.
        this.genderGroup.addItem(this.femaleRadio);
        this.genderGroup.addItem(this.maleRadio);
        this.fieldsPanel.append(UiKit.createFieldLabel("Nickname"));
        this.fieldsPanel.append(this.nicknameField);
        this.fieldsPanel.append(UiKit.createFieldLabel("Country"));
        this.fieldsPanel.append(this.countryField);
        this.fieldsPanel.append(UiKit.createFieldLabel("Age range"));
        this.fieldsPanel.append(this.ageChoice);
        this.fieldsPanel.append(UiKit.createFieldLabel("Gender"));
        this.fieldsPanel.append(this.genderPanel);
        this.fieldsPanel.append(UiKit.createFieldLabel("Share Location"));
        this.fieldsPanel.append(this.shareCheckbox);
        this.formPanel.append(this.photoPanel);
        this.formPanel.append(this.fieldsPanel);
        this.formPanel.append(UiKit.createFieldLabel("Interests (separate with commas)"));
        this.formPanel.append(this.interestsField);
        this.add((Object)"North", (Widget)UiKit.createTitleBar("Nimbo", "Profile"));
        this.add((Object)"Center", (Widget)this.formPanel);
        this.addCommand(this.backButton);
        this.addCommand(this.saveButton);

        try {
            // Record layout: 1 nickname, 2 country, 3 age index, 4 gender, 5 share flag, 6
            // interests. Records 3 to 5 hold decimal text.
            if (!ProfileStore.getInstance().isEmpty()) {
                ProfileStore store;
                String value = new String((store = ProfileStore.getInstance()).getRecord(1));
                this.nicknameField.setText(value);
                value = new String(store.getRecord(2));
                this.countryField.setText(value);
                int ageIndex = (Integer.parseInt(new String(store.getRecord(3))));
                this.ageChoice.setSelectedIndex(ageIndex);

                value = new String(store.getRecord(6));
                this.interestsField.setText(value);

                int flag;
                // Only 1 means male; any other number selects female.
                if ((flag = Integer.parseInt(new String(store.getRecord(4)))) == 1) {
                    this.maleRadio.setSelected(true);
                } else {
                    this.femaleRadio.setSelected(true);
                }

                // Only 1 turns sharing on.
                if ((flag = Integer.parseInt(new String(store.getRecord(5)))) == 1) {
                    this.shareCheckbox.setSelected(true);
                } else {
                    this.shareCheckbox.setSelected(false);
                }
            }
        } catch (RecordStoreNotOpenException error) {
            error.printStackTrace();
        }

        this.setActionListener((CommandListener)this);
    }

    public static ProfileScreen create() {
        return new ProfileScreen();
    }

    public final void onCommand(ActionHandler event) {
        Object source;
        if ((source = event.getSource()) == this.backButton) {
            ScreenManager.getInstance().dispatchEvent(new UiKit(10));
        } else if (source == this.saveButton) {
            try {
                ProfileData profile = new ProfileData();
                String value = this.nicknameField.getText().trim();
                profile.setAddress(value);
                value = this.countryField.getText().trim();
                profile.setToken(value);
                profile.setPort(this.ageChoice.getSelectedIndex());
                // Gender and share are written as 1 or 0, matching the checks in the constructor.
                if (this.maleRadio.isSelected()) {
                    profile.setUserId(1);
                } else {
                    profile.setUserId(0);
                }

                if (this.shareCheckbox.isSelected()) {
                    profile.setRetries(1);
                } else {
                    profile.setRetries(0);
                }

                String interests = this.interestsField.getText().trim();
                profile.setTimeout(interests);
                // An empty store gets saveProfile; a store that already has records gets
                // saveProfileRecords.
                if (ProfileStore.getInstance().isEmpty()) {
                    ProfileStore.getInstance().saveProfile(profile);
                } else {
                    ProfileStore.getInstance().saveProfileRecords(profile);
                }

                ScreenManager.getInstance();
                // The local store is written before the server update starts. The server call runs
                // on its own thread while the panel shows.
                ScreenManager.openPanel("Updating profile...");
                (new Thread(new ProfileUpdateTask(this, profile))).start();
            } catch (Exception error) {
                error.printStackTrace();
            }
        }

    }
}
