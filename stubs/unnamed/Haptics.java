// Stands in for the phone's vibration motor; the machines here have none, so it does nothing.
package unnamed;

final class Haptics {

	private Haptics() {
	}

	static void vibrate(int id, boolean on, int duration) {
	}
}
