package unnamed;

/**
 * Stand-in for the UI toolkit's command; a form shows it as an lcdui Command.
 */
public class MenuItem implements Actionable {

    private final String label;
    private javax.microedition.lcdui.Command command;

    public MenuItem(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public Image getGroup() {
        return null;
    }

    public boolean isVisible() {
        return true;
    }

    /**
     * A command has no action of its own; its event goes on to the form's listener.
     */
    public void commandAction(ActionHandler event) {
    }

    javax.microedition.lcdui.Command toCommand() {
        if (command == null) {
            command = new javax.microedition.lcdui.Command(label, javax.microedition.lcdui.Command.SCREEN, 1);
        }
        return command;
    }
}
