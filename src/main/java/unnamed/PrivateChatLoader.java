package unnamed;

/**
 * This class loads the contacts from the server on a background thread
 */
final class PrivateChatLoader implements Runnable
{
    PrivateChatLoader(MainMenuForm menu)
    {
    }

    public final void run()
    {
        // Passes true to loadRoster, where InitConnectionTask passes false.
        ServerClient.getInstance().loadRoster(true);
    }
}
