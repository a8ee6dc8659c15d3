package unnamed;

/**
 * this class encapsulates the user interface elements of a text message bubble
 */
public final class ChatBubble extends Panel
{
    private ChatBubble(UserInfo message)
    {
        setLayout(new BorderLayout());
        add("North", ComponentFactory.createLabel(message.sender));
        add("Center", ComponentFactory.createPlainLabel(message.text));

        if (message.outgoing)
            setStyleName("ChatMe");     //sent
        else
            setStyleName("ChatFrnd");   //received
    }

    /**
     * Returns a bubble for a chat message: the sender ("Me" for a sent one) and the text
     */
    public static ChatBubble create(UserInfo message)
    {
        return new ChatBubble(message);
    }
}
