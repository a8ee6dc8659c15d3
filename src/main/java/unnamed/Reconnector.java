/*
 * Waits 1.5 seconds, even if interrupted, then calls ChatManager.connect again.
 */
package unnamed;

final class Reconnector implements Runnable {
    Reconnector(SharwamaListener listener) {
    }

    public final void run() {
        try {
            Thread.sleep(1500);
        } catch (Exception e) {
        }
        ChatManager.connect();
    }
}
