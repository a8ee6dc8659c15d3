package unnamed;

/**
 * Mutable holder for the user's profile: nickname, country, age range index, gender flag (1 male),
 * share-location flag and interests. Every setter stores its value unchecked, so null strings and
 * zero or negative numbers are kept as given.
 */
public final class Config {

    private String interests;
    private String country;
    private String nickname;
    private int shareLocation;
    private int ageRange;
    private int gender;

    public final int getAgeRange() {
        return ageRange;
    }

    public final void setAgeRange(int ageRange) {
        this.ageRange = ageRange;
    }

    public final String getCountry() {
        return country;
    }

    public final void setCountry(String country) {
        this.country = country;
    }

    public final int getGender() {
        return gender;
    }

    public final void setGender(int gender) {
        this.gender = gender;
    }

    public final String getInterests() {
        return interests;
    }

    public final void setInterests(String interests) {
        this.interests = interests;
    }

    public final int getShareLocation() {
        return shareLocation;
    }

    public final void setShareLocation(int shareLocation) {
        this.shareLocation = shareLocation;
    }

    public final String getNickname() {
        return nickname;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
