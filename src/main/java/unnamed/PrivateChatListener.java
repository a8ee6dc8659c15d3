package unnamed;

// private chat listener
public interface PrivateChatListener {
    public abstract String getFileId();

    public abstract void receivePrivateMessage(UserInfo msg);
}
