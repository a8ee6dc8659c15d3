/*
 * Collects feedback text and hands it to ServerClient.sendFeedback. Send trims the text and
 * rejects it with an alert when empty; otherwise it opens a "Sending feedback..." panel and sends
 * on a new thread. Back dispatches event 10.
 */
package unnamed;

/**
 * A form for sending feedback to the server.
 */
public final class FeedbackForm extends BaseScreen implements Actionable
{
    private MenuItem sendCommand, backCommand;
    private TextInput feedbackField;

    private FeedbackForm()
    {
        setLayout(new BorderLayout());

        sendCommand = new MenuItem("Send");
        backCommand = new MenuItem("Back");
        feedbackField = ComponentFactory.createTextArea("");

        Panel form = new Panel(new BoxLayout(2));
        form.add(ComponentFactory.createPlainLabel("Your feedback"));
        form.add(feedbackField);

        add("North", ComponentFactory.createGreenMenu("Saya", "Feedback"));
        add("Center", form);

        addCommand(sendCommand);
        addCommand(backCommand);

        setCommandListener(this);

        AppLog.log("Feedback form shown");
    }

    public static FeedbackForm create()
    {
        return new FeedbackForm();
    }

    public final void commandAction(ActionHandler evt)
    {
        Object src = evt.getSource();

        if (src == backCommand)
        {
            AppController.getInstance().dispatchEvent(new ComponentFactory(10));
        }
        else if (src == sendCommand)
        {
            // Trimmed, so text of only spaces or line breaks counts as empty; final so the
            // anonymous Runnable can read it.
            final String text = feedbackField.getText().trim();
            if (text.length() > 0)
            {
                // The panel is opened on the thread that delivered the command, before the sending
                // thread starts.
                AppController.openPanel("Sending feedback...");
                new Thread(new Runnable()
                {
                    public void run()
                    {
                        // Runs on its own thread, off the thread that delivered the Send command.
                        ServerClient.sendFeedback(text);
                    }
                }).start();
            }
            else
            {
                AppController.showAlert("Notice", "Please type your feedback first.");
            }
        }
    }
}
