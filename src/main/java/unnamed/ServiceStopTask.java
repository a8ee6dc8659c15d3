/*
 * Runnable that registers the user through the ServerClient singleton when run.
 */
package unnamed;

final class ServiceStopTask implements Runnable {

	ServiceStopTask(ServerClient client) {
	}

	public final void run() {
		ServerClient.getInstance().registerUser();
	}
}
