package unnamed;

final class GroupConnectTask implements Runnable {
    public final void run() {
        // load the group list
        ServerClient.loadGroups(true);
    }
}
