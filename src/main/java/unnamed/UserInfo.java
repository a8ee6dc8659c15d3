package unnamed;

/**
 * Plain data holder for a user's contact details and account flags.
 */
public final class UserInfo {

    public String name;
    public String phone;
    public String email;
    public boolean verified;
    public boolean active;
    public String address;
}
