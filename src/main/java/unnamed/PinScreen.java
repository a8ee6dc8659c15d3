/*
 * Screen that asks for the PIN received by SMS, using a short numeric-mode text field and an OK
 * button tied to the OK command. On OK it shows a toast. If the field is non-empty, it opens a
 * "Confirming..." panel and starts AuthTask on a new thread with the PIN; otherwise it shows an
 * alert. Each getInstance call builds a new screen.
 */
package unnamed;

import java.io.IOException;

public final class PinScreen extends BaseScreen implements Actionable {

    private ActionButton okButton;
    private ImageItem logoLabel;
    private TextField pinField;
    private MenuItem okCommand;

    public static PinScreen getInstance() {
        return new PinScreen();
    }

    private PinScreen() {
        
        // Everything after setLayout is in one try. If logo.png fails to load, no component is
        // added and no listener is set, which leaves an empty form.
        try {
            setLayout(new GridLayout(2));
            logoLabel = new ImageItem(Image.load("/images/logo.png"));
            logoLabel.getStyle().setWidth(0);
            logoLabel.getStyle().setBorderWidth(4, true);
            pinField = ComponentFactory.createSmallTextField("");
            pinField.setInputMode(2);
            // Caps input at five characters.
            pinField.setMaxSize(5);
            addComponent(ComponentFactory.createPlainLabel("Enter Talkwave PIN:"));
            addComponent(pinField);
            okCommand = new MenuItem("OK");
            this.addCommand(okCommand);
            okButton = new ActionButton(okCommand);
            okButton.setText("OK");
            okButton.getStyle().setAlignment(4);
            okButton.getStyle().setWidth(100);
            okButton.getStyle().setBackground(Border.createDefaultBorder());
            okButton.getSelectedStyle().setBackground(Border.createBorder(2));
            okButton.getSelectedStyle().setAlignment(4);
            okButton.getFocusedStyle().setAlignment(4);
            okButton.getStyle().setAnchor(0, 15);
            ComponentFactory.styleButton(okButton);
            okButton.getFocusedStyle().setAnchor(0, 15);
            okButton.getSelectedStyle().setAnchor(0, 15);
            
            addComponent(okButton);
            this.setCommandListener(this);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        
    }

    /**
     * Commands are matched by identity on the event source, so commands other than OK are ignored.
     */
    public final void commandAction(ActionHandler e) {
        Object source = e.getSource();

        if (source == okCommand) {
            Toaster.show("Authenticate clicked.");
            String pin = pinField.getText();
            // Any non-empty text is accepted; the only check here is on length.
            if (pin.length() > 0) {
                AppController.getInstance().openPanel("Confirming...");
                Thread execTask = new Thread(new AuthTask(this, pin));
                execTask.start();
            } else {
                AppController.getInstance().showAlert("Notice", "Please provide the Talkwave PIN number you received via SMS.");
            }
        }
    }
}
