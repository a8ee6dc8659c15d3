// Stands in for the chat socket library's message type (the library is not served): one text
// frame received.
package unnamed;

public final class Message {
    private final String text;

    Message(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
