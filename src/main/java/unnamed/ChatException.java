/*
 * Checked exception whose message is either given directly or copied from another throwable's
 * message.
 */
package unnamed;

public final class ChatException extends Exception
{
    public ChatException(String m)
    {
        super(m);
    }

    public ChatException(Throwable throwable)
    {
        super(throwable.getMessage());
    }
}
