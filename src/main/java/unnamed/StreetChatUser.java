/*
 * One street-chat participant, whose toString returns the nickname.
 */
package unnamed;

public final class StreetChatUser {
    public String userId;
    public String nickname;
    public String roomId;

    public final String toString() {
        return nickname;
    }
}
