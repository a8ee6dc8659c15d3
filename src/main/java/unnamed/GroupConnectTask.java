package unnamed;

final class GroupConnectTask implements Runnable {
    public final void run() {
        ServerClient.getInstance();

        // load the group list
        ServerClient.loadGroups(true);
    }
}
