package unnamed;

/**
 * This task is created the first time Main menu form is shown.
 * It loads the contacts from the server
 */
final class InitConnectionTask implements Runnable
{
    InitConnectionTask(MainMenuForm menu)
    {
    }

    public final void run()
    {
        // Passes false to loadRoster, where PrivateChatLoader passes true.
        ServerClient.getInstance().loadRoster(false);
    }
}
