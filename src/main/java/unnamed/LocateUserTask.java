package unnamed;

/**
 * Asks the server for the user's country code; started when the login form is first built.
 */
final class LocateUserTask implements Runnable
{
    public final void run()
    {
        ServerClient.locateUser();
    }
}
