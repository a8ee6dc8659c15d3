package unnamed;

/**
 * Loads rooms for AppState.location. The screen argument is not stored.
 */
final class RoomLoader implements Runnable
{
    RoomLoader(StreetChatLogin streetChatLogin) {}

    public void run()
    {
        ServerClient.getInstance().loadChatRooms(AppState.location);
    }
}
