/*
 * Builds a single about screen and reuses it. A header row holds a white-text title button and an
 * "About" label. A grid of label cells below it shows the app name, version and developer. The OK
 * command is also the default command. Triggering it asks the app controller to dispatch a
 * ComponentFactory(10) event.
 */
package unnamed;

public final class AboutScreen extends BaseScreen implements Actionable {

    private static AboutScreen instance;
    private ImageItem titleButton;
    private Panel contentPanel;
    private MenuItem okCommand;

    public static AboutScreen getInstance() {
        // The first call builds the screen, and every later call returns that same instance.
        if (instance == null) {
            instance = new AboutScreen();
        }
        return instance;
    }

    private AboutScreen() {
        contentPanel = new Panel(new BorderLayout());
        contentPanel.setFocusable(false);
        ImageItem aboutLabel;
        titleButton = new ActionButton();
        titleButton.setFocusable(false);
        titleButton.setText("Talkwave");
        titleButton.setStyleName("GreenMenu");
        // A styling failure is only logged, and construction goes on with whatever style was set
        // before it.
        try {
            titleButton.getStyle().setFgColor(0xffffff);
            ComponentFactory.styleFrame(contentPanel.getStyle());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        aboutLabel = new ImageItem();
        aboutLabel.getStyle().setWidth(0);
        aboutLabel.setFocusable(false);
        aboutLabel.setText("About");
        setLayout(new BorderLayout());
        titleButton.getStyle().setPadding(3, 3, 5, 5);
        contentPanel.addComponent("West", titleButton);
        contentPanel.getStyle().setPadding(5, 5, 5, 5);
        contentPanel.addComponent("Center", aboutLabel);
        addComponent("North", contentPanel);
        okCommand = new MenuItem("OK");
        addCommand(okCommand);
        setCommandListener(this);
        setDefaultCommand(okCommand);
        // The six labels are added in the order shown, and the "\n" labels separate the name and
        // version pair from the developer pair.
        Panel cellPanel = new Panel(new GridLayout(2));
        this.getStyle().setBgColor(0xFFFFFF);
        cellPanel.addComponent(ComponentFactory.createLabel("\n"));
        cellPanel.addComponent(ComponentFactory.createLabel("Talkwave"));
        cellPanel.addComponent(ComponentFactory.createLabel("v1.3"));
        cellPanel.addComponent(ComponentFactory.createLabel("\n"));
        cellPanel.addComponent(ComponentFactory.createLabel("Developed by:"));
        cellPanel.addComponent(ComponentFactory.createLabel("Talkwave Labs"));
        addComponent("Center",cellPanel);
    }

    /**
     * Matches the command by identity against okCommand, so a null event or any other command does
     * nothing.
     */
    public final void commandAction(ActionHandler e) {
        if (e != null) {
            Object source = e.getCommand();
            if (source == okCommand) {
                AppController.getInstance().dispatchEvent(new ComponentFactory(10));
            }
        }
    }
    
}
