/*
 * Runnable that passes its profile Config to ServerClient.updateProfile when run; the screen
 * argument is not kept.
 */
package unnamed;

final class ProfileUpdateTask implements Runnable {
    private final Config profile;

    ProfileUpdateTask(ProfileScreen screen, Config profile) {
        this.profile = profile;
    }

    public final void run() {
        ServerClient.updateProfile(this.profile);
    }
}
