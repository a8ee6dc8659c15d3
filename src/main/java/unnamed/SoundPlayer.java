package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class SoundPlayer {

    /**
     * Stays null; getInstance builds a fresh SoundPlayer on every call.
     */
    private static final SoundPlayer instance = null;
    private InputStream onlineSound;
    private InputStream knockSound;

    /**
     * Each new SoundPlayer opens both sound resources once, and later plays on that object reuse
     * the same streams.
     */
    private SoundPlayer() {
        onlineSound = getClass().getResourceAsStream("/sounds/online.wav");
        knockSound = getClass().getResourceAsStream("/sounds/knock.wav");
    }

    public final void playOnlineSound() {
        Player player = null;
        try {
            // Every failure here is logged. Whether start succeeds or not, the finally block
            // always releases the player.
            player = Manager.createPlayer(onlineSound, "audio/x-wav");
            player.realize();
            player.prefetch();
            player.start();
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (MediaException ex) {
            ex.printStackTrace();
        } finally {
            // player is still null if createPlayer threw, so there is nothing to release.
            if (player != null) {
                player.deallocate();
                player.close();
            }
        }
    }

    public final void playKnockSound() {
        Player player = null;
        try {
            player = Manager.createPlayer(knockSound, "audio/x-wav");
            player.realize();
            player.prefetch();
            player.start();
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (MediaException ex) {
            ex.printStackTrace();
        } finally {
            if (player != null) {
                player.deallocate();
                player.close();
            }
        }
    }

    /**
     * Returns a new object on every call, never a shared one.
     */
    public static SoundPlayer getInstance() {
        return new SoundPlayer();
    }
}
