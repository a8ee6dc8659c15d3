/*
 * Loads the attachment named by the frame's fileid away from the socket thread. A ChatException is
 * only printed.
 */
package unnamed;

final class FileReceiveTask implements Runnable {
    private final ApiResponse request;

    FileReceiveTask(final ApiResponse request) {
        this.request = request;
    }

    public final void run() {
        try {
            ServerClient.getInstance().loadAttachment(
                    request.getString("fileid"));
        } catch (ChatException exception) {
            exception.printStackTrace();
        }
    }
}
