/*
 * Receives private or street messages for the room getRoomId names.
 */
package unnamed;

// private chat listener
public interface PrivateChatListener {
    public abstract String getRoomId();

    public abstract void receivePrivateMessage(UserInfo msg);
}
