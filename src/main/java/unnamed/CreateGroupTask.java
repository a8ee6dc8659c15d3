/*
 * Runs on a background thread and passes the given group to the server client's createGroup.
 */
package unnamed;

final class CreateGroupTask implements Runnable {

    private final Group group;

    CreateGroupTask(CreateGroupScreen screen, Group group) {
        this.group = group;
    }

    public final void run() {
        ServerClient.getInstance().createGroup(group);
    }
}
