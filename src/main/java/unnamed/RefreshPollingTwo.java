/*
 * Runnable that reloads groups through the ServerClient singleton, passing false.
 */
package unnamed;

final class RefreshPollingTwo implements Runnable {

	RefreshPollingTwo(ServerClient client) {
	}

	public final void run() {
		ServerClient.getInstance().loadGroups(false);
	}
}
