/*
 * Runnable that reloads groups through the ServerClient singleton, passing false.
 */
package unnamed;

final class RefreshPollingThree implements Runnable {

	RefreshPollingThree(ServerClient client) {
	}

	public final void run() {
		ServerClient.getInstance().loadGroups(false);
	}
}
