/*
 * Runnable that reloads the roster through the ServerClient singleton, passing false.
 */
package unnamed;

final class RefreshActiveTask implements Runnable {

	RefreshActiveTask(ServerClient client) {
	}

	public final void run() {
		ServerClient.getInstance().loadRoster(false);
	}
}
