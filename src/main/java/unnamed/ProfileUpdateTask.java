package unnamed;

/**
 * Runs the server profile update off the calling thread. The screen argument is not kept.
 */
final class ProfileUpdateTask implements Runnable {
    private final ProfileData profile;

    ProfileUpdateTask(ProfileScreen screen, ProfileData profile) {
        this.profile = profile;
    }

    public final void run() {
        ServerClient.getInstance();
        ServerClient.updateProfile(this.profile);
    }
}
