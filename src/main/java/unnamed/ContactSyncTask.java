package unnamed;

/**
 * This class syncs contacts with the server
 */
final class ContactSyncTask implements Runnable
{
    ContactSyncTask(MainMenuForm menu)
    {
    }

    public final void run()
    {
        // Runs on the thread MainMenuForm starts after opening the syncing panel.
        ServerClient.getInstance().syncContacts();
    }
}
