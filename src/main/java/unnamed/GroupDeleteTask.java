package unnamed;

/**
 * This class deletes a group on a background thread
 */
final class GroupDeleteTask implements Runnable
{
    private final Group group;
    GroupDeleteTask(GroupListForm glf, Group group)
    {
        this.group = group;
    }

    /**
     * Runs on the thread GroupListForm starts; the form argument is not kept.
     */
    public final void run()
    {
        ServerClient.getInstance().deleteGroup(this.group);
    }
}
