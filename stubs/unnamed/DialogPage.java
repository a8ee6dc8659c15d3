package unnamed;

/**
 * Stand-in for the UI toolkit's modal dialog. show() waits until the user answers (on the
 * host's thread), then puts back the form that was showing, unless another form was shown
 * meanwhile. Its commands go to its listener on a thread of their own, so a listener may open
 * another dialog.
 */
public class DialogPage extends Form {

    private final MenuItem okCommand = new MenuItem("OK");
    private final MenuItem cancelCommand = new MenuItem("Cancel");
    private final Style dialogStyle = new Style();
    private final Style titleStyle = new Style();
    private boolean open;
    private MenuItem result;

    public DialogPage() {
    }

    public DialogPage(String styleName, String titleStyleName) {
        setStyleName(styleName);
    }

    /**
     * A yes/no (or one-button, when no is null) dialog: true when the user chose yes.
     */
    public static boolean show(String title, String text, String yes, String no) {
        DialogPage dialog = new DialogPage();
        dialog.setTitle(title);
        dialog.add("Center", new ImageItem(text));
        MenuItem yesCommand = new MenuItem(yes);
        dialog.addCommand(yesCommand);
        if (no != null) {
            dialog.addCommand(new MenuItem(no));
        }
        return dialog.showModal() == yesCommand;
    }

    public void show() {
        showModal();
    }

    public MenuItem show(int top, int bottom, int left, int right, boolean modal, boolean animate) {
        return showModal();
    }

    public MenuItem showPacked(String place, boolean modal) {
        return showModal();
    }

    private MenuItem showModal() {
        Platform platform = Platform.getInstance();
        Form previous = platform.getCurrent();
        synchronized (this) {
            open = true;
            result = null;
        }
        platform.show(this, build());
        synchronized (this) {
            while (open) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        synchronized (platform) {
            if (platform.getCurrent() == this && previous != null) {
                platform.show(previous, previous.build());
            }
        }
        return result;
    }

    public synchronized void dismiss() {
        open = false;
        notifyAll();
    }

    void commandChosen(final MenuItem command) {
        if (getListener() != null) {
            new Thread(new Runnable() {
                public void run() {
                    notifyAction(command, new ActionHandler(command, 0, 0));
                }
            }).start();
            return;
        }
        // A popup list's choice goes to its drop-down unless it was cancelled.
        for (int i = 0; i < getComponentCount(); i++) {
            if (getChildAt(i) instanceof ItemList && command != cancelCommand) {
                ((ItemList) getChildAt(i)).commitPopup();
            }
        }
        synchronized (this) {
            result = command;
        }
        dismiss();
    }

    void itemActivated(Runnable action) {
        new Thread(action).start();
    }

    public DialogPage getCommands() { return this; }
    public MenuItem getOkCommand() { return okCommand; }
    public MenuItem getCancelCommand() { return cancelCommand; }
    public void placeCommandsInBody(MenuItem[] commands) {
        for (int i = 0; i < commands.length; i++) {
            addCommand(commands[i]);
        }
    }
    public Style getDialogStyle() { return dialogStyle; }
    public Style getTitleStyle() { return titleStyle; }
    public void setDialogStyleName(String name) { dialogStyle.setStyleName(name); }
    public void setCloseOnOutsideTap(boolean close) { }
    public void setTransitionIn(Transitions transition) { }
    public void setTransitionOut(Transitions transition) { }
    public Widget getTitleArea() { return new ImageItem(getTitle()); }
    public Widget getSoftButtonArea() { return new Panel(); }
}
