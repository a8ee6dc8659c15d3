package unnamed;

/**
 * Plain data holder for one chat message: its sender ("Me" for one sent from this phone), text,
 * timestamp and room.
 */
public final class UserInfo {

    public String sender;
    public String timestamp;
    public String text;
    public boolean read;
    public boolean outgoing;
    public String roomId;
}
