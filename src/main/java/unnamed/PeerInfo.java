package unnamed;

import java.io.IOException;

public final class PeerInfo {

    public String subtitle;
    public String title;
    private String iconPath;
    private String altIconPath;
    public Image icon;
    public Image altIcon;

    public PeerInfo(String title, String subtitle, String iconPath, String altIconPath) {
        this.title = title;
        this.subtitle = subtitle;
        this.iconPath = iconPath;
        this.altIconPath = altIconPath;
        // A failed load is only logged, leaving icon null.
        try {
            this.icon = Image.load(iconPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A missing alt icon, or one equal to the main icon, reuses the main image instead of
        // loading it a second time.
        if (altIconPath == null) {
            altIcon = icon;
        } else if (altIconPath.equals(iconPath)) {
            altIcon = icon;
        } else {
            try {
                this.altIcon = Image.load(altIconPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
