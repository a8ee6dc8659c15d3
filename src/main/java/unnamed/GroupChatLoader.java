package unnamed;

/**
 * This class loads the group chats asynchronously into your device
 */
final class GroupChatLoader implements Runnable
{
    GroupChatLoader(MainMenuForm menu)
    {
    }

    public final void run()
    {
        // Started by MainMenuForm only while AppState.groupsLoaded is false.
        ServerClient.getInstance().loadGroups(false);
    }
}
