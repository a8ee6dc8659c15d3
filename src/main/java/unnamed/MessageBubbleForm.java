package unnamed;

import java.io.IOException;

/**
 * this class encapsulates the user interface elements of an image message bubble
 */
public final class MessageBubbleForm extends Panel implements Actionable
{
    private ImageItem imageItem, senderLabel;
    private Panel imagePanel, bubblePanel;
    private ActionButton viewButton;
    private Image image, thumbnail;
    private BaseScreen returnForm;


    /**
     * imgBytes must be non-null; its length is read before anything else happens.
     */
    private MessageBubbleForm(byte[] imgBytes, boolean sent)
    {
        System.out.println("PRINTING IMAGE BYTES");
        for(int i = 0 ; i < imgBytes.length; i++){
        System.out.println(imgBytes[i]);
        }
        setLayout(new BorderLayout());
        getStyle().setPadding(0);
        //components
        imagePanel = new Panel(new BorderLayout());

        try
        {
            // Undecodable bytes (IllegalArgumentException) fall back to the attachment icon, and
            // the bubble shows either scaled to 50x50. If the icon also fails to load, image stays
            // null.
            image = Image.fromBytes(imgBytes, 0, imgBytes.length);
            thumbnail = image.scale(50, 50);
        }
        catch (IllegalArgumentException ilg)
        {
            try
            {
                image = Image.loadResource("/images/attachment.png");
                thumbnail = image.scale(50, 50);
            }
            catch (IOException ioe)
            {
                ioe.printStackTrace();
            }
        }

        imageItem = new ImageItem(thumbnail);

        imagePanel.add("Center", imageItem);

        bubblePanel = new Panel(new GridLayout(2));

        viewButton = new ActionButton("View");
        viewButton.getStyle().setBorder(Border.none());
        viewButton.getStyle().setPadding(0);
        viewButton.getFocusedStyle().setBorder(Border.none());
        viewButton.getFocusedStyle().setPadding(0);
        viewButton.getStyle().setPaddings(Border.create(0, 1, 0));
        bubblePanel.add(viewButton);

        if (sent)
            senderLabel = new ImageItem("Sender : Me");
        else
            senderLabel = new ImageItem("Sender : " + (ChatManager.getNickname(AppState.fileSender) == null
                    ? AppState.fileSender : ChatManager.getNickname(AppState.fileSender)));

        senderLabel.getStyle().setPaddings(Border.create(0, 1, 8));
        senderLabel.getStyle().setPadding(0);
        bubblePanel.add(senderLabel);

        add("West", imagePanel);
        add("East", bubblePanel);

        // Registers this bubble so commandAction receives the View button's events.
        viewButton.enqueueAction(this);

        if (sent)
        {
            //sent
            setStyleName("ChatMe");
        }
        else
        {
            //received
            setStyleName("ChatFrnd");
        }
    }

    /**
     * Sets the return form of this message bubble form
     * @param ret is the return form
     */
    public final void setReturnForm(BaseScreen ret)
    {
        // Must be set before View is pressed, because the image view's Back shows this form.
        returnForm = ret;
    }

    /**
     * Returns an instance of MessageBubbleForm
     * @param imgBytes is the byte array for the image
     * @param sent should be true if message was sent by me and false otherwise
     * @return an instance of message bubble form
     */
    public static MessageBubbleForm create(byte[] imgBytes, boolean sent)
    {
        return new MessageBubbleForm(imgBytes, sent);
    }

    public final void commandAction(ActionHandler evt)
    {
        if (evt.getSource() == viewButton)
        {
            // Opens the image at its own size, not the 50x50 one the bubble shows.
            ImageViewForm.create(image, returnForm).show();
        }
    }
}
