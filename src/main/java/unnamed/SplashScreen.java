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
            // An IOException leaves both labels null, and show() then skips the contact loader.
        } catch (IOException error) {
            error.printStackTrace();
        }

        this.add((Object)"North", (Widget)this.logoImage);
        this.add((Object)"Center", (Widget)this.statusLabel);
        this.add((Object)"South", (Widget)ComponentFactory.createLabel("Nimbo Chat"));
    }

    /**
     * The contact loader starts once the splash shows, so the screen it picks follows the splash.
     */
    public final void show() {
        super.show();
        if (this.logoImage != null) {
            ContactLoader.getInstance().start();
        }
    }

    public static SplashScreen create() {
        return new SplashScreen();
    }
}
