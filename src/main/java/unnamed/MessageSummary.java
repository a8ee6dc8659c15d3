/*
 * Conversation summary for list rows; toString returns the last message text.
 */
package unnamed;

public final class MessageSummary {

    public String sender;
    public int messageCount;
    public String lastMessage;
    public String roomId;
    public int type;

    public final String toString() {
        return lastMessage;
    }
}
