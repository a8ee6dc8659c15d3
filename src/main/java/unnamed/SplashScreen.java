package unnamed;

import java.io.IOException;

public final class SplashScreen extends BaseScreen {
    private TextLabel logoImage;
    private TextLabel statusLabel;

    private SplashScreen() {
        this.setLayout(new EdgeLayout());

        try {
            this.logoImage = new TextLabel(Picture.load("/images/logo.png"));
            WidgetStyle logoStyle;
            (logoStyle = this.logoImage.getStyle()).setMargin(0);
            logoStyle.setAlign(4, true);
            this.statusLabel = UiKit.createLabel("Please wait...");
            // The contact loader starts only if the logo loaded; an IOException skips it and
            // leaves both labels null.
            ContactLoader.getInstance().start2();
        } catch (IOException error) {
            error.printStackTrace();
        }

        this.add((Object)"North", (Widget)this.logoImage);
        this.add((Object)"Center", (Widget)this.statusLabel);
        this.add((Object)"South", (Widget)UiKit.createLabel("Nimbo Chat"));
    }

    public static SplashScreen create() {
        return new SplashScreen();
    }
}
