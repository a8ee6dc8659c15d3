/*
 * Runnable that syncs contacts through the ServerClient singleton each time it runs.
 */
package unnamed;

final class ServiceStartTask implements Runnable {

    ServiceStartTask(ServerClient client) {
    }

    public final void run() {
        ServerClient client = ServerClient.getInstance();
        client.syncContacts();
    }
}
