/*
 * Receives group messages for the group whose id getGroupId returns.
 */
package unnamed;

// group chat listener
public interface GroupChatListener {
    public abstract void receiveGroupMessage(UserInfo msg);

    public abstract String getGroupId();
}
