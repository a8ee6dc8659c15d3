package unnamed;

import java.io.IOException;

public final class SplashScreen extends BaseScreen {
    private ImageItem logoImage;
    private ImageItem statusLabel;

    private SplashScreen() {
        this.setLayout(new BorderLayout());

        try {
            this.logoImage = new ImageItem(Image.load("/images/logo.png"));
            Style logoStyle;
            (logoStyle = this.logoImage.getStyle()).setMargin(0);
            logoStyle.setAlign(4, true);
            this.statusLabel = ComponentFactory.createLabel("Please wait...");
            // The contact loader starts only if the logo loaded; an IOException skips it and
            // leaves both labels null.
            ContactLoader.getInstance().start2();
        } catch (IOException error) {
            error.printStackTrace();
        }

        this.add((Object)"North", (Widget)this.logoImage);
        this.add((Object)"Center", (Widget)this.statusLabel);
        this.add((Object)"South", (Widget)ComponentFactory.createLabel("Nimbo Chat"));
    }

    public static SplashScreen create() {
        return new SplashScreen();
    }
}
