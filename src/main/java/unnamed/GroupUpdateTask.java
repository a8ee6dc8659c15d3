package unnamed;

/**
 * This class updates a group's name and description on a background thread
 */
final class GroupUpdateTask implements Runnable
{
    private final String groupId, name, description;

    GroupUpdateTask(GroupUpdateForm form, String groupId, String name, String description)
    {
        this.groupId = groupId;
        this.name = name;
        this.description = description;
    }

    public final void run()
    {
        ServerClient.getInstance().updateGroup(groupId, name, description);
    }
}
