/*
 * Runnable that reloads groups through the ServerClient singleton, passing false.
 */
package unnamed;

final class RefreshPollingOne implements Runnable {

	RefreshPollingOne(ServerClient client) {
	}

	public final void run() {
		ServerClient.getInstance().loadGroups(false);
	}
}
