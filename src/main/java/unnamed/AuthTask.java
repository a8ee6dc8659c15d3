package unnamed;

final class AuthTask implements Runnable {

    private final String pin;

    AuthTask(PinScreen screen, String pin) {
        this.pin = pin;
    }

    public final void run() {
        try {
            // The two stored values are trimmed and joined before being sent with the PIN. When
            // they cannot be read, the user is told and starts again at the login form.
            ServerClient.getInstance().confirmAuthCode(UiFlowStore.getInstance().getCountryCode().trim() + UiFlowStore.getInstance().getLocalNumber().trim(), pin);
        } catch (Exception ie) {
            ie.printStackTrace();
            AppController.getInstance().showAlert("Error","Failed accessing recordstore.Please try again");
            AppController.getInstance().dispatchEvent(new ComponentFactory(0));
        }
    }
}
