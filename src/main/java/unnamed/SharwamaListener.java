/*
 * Socket callbacks for the chat connection. On open it sends an auth request with this phone's
 * number. Each received frame is printed and passed to ChatManager.handleServerMessage. On close
 * the user is asked whether to reconnect, and a yes starts a Reconnector thread.
 */
package unnamed;

final class SharwamaListener implements SocketListener{
    public final void onOpen() {
        System.out.println("CONNECTION TO SHARWAMA ESTABLISHED...");
        try {
            ApiResponse auth = new ApiResponse();
            auth.put("type", "auth");
            auth.put("phone", AppState.phoneNumber);
            ChatManager.connection.send(auth.toString(), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onMessage(final Message msg) {
        System.out.println(msg.getText());

        ChatManager.handleServerMessage(msg);
    }

    public final void onClose() {
        System.out.print("Connection closed.");
        AppLog.log("Connection closed");

        // show prompt to reconnect
        String title = "Connection";
        String body = "Connection closed. Do you want to reconnect?";
        if (AppController.getInstance().confirm(title, body)) {
            new Thread(new Reconnector(this)).start();
        }
    }

}
