/*
 * Callback for attachment bytes and a done flag, matched by room id.
 */
package unnamed;

public interface FileListener {
    public abstract void onFileData(byte[] data, boolean isDone);

    public abstract String getRoomId();
}
