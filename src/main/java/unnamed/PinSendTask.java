package unnamed;

/**
 * This class requests SMS code from the Server.
 * It is triggered by login form.
 */
final class PinSendTask implements Runnable
{
    PinSendTask(LoginForm form)
    {
    }

    public final void run()
    {
        // The number is read from AppState, so LoginForm must store both parts before starting
        // this thread.
        ServerClient.getInstance().requestSmsCode(AppState.countryCode + AppState.localNumber);
    }
}
