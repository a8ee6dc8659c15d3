// Stands in for the chat socket library's exception (the library is not served): a connect or
// send that could not be done.
package unnamed;

public class WebSocketException extends Exception {
    public WebSocketException(String message) {
        super(message);
    }
}
