package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class SoundPlayer implements PlayerListener {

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
            // Every failure here is logged. A player that fails before it starts is released by
            // the finally block.
            player = Manager.createPlayer(onlineSound, "audio/x-wav");
            player.addPlayerListener(this);
            player.realize();
            player.prefetch();
            player.start();
            // A started player plays on by itself and is released when its sound ends.
            player = null;
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (MediaException ex) {
            ex.printStackTrace();
        } finally {
            // player is null if createPlayer threw or the sound started, so there is nothing to
            // release.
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
            player.addPlayerListener(this);
            player.realize();
            player.prefetch();
            player.start();
            player = null;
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
     * Releases a player once its sound has ended.
     */
    public final void playerUpdate(Player player, String event, Object eventData) {
        if (PlayerListener.END_OF_MEDIA.equals(event)) {
            player.close();
        }
    }

    /**
     * Returns a new object on every call, never a shared one.
     */
    public static SoundPlayer getInstance() {
        return new SoundPlayer();
    }
}
