/*
 * Builds a header screen with an image item on the left and a styled title label filling the
 * center, both in one panel. getInstance creates the screen on its first call and returns that
 * same object afterwards, and setHeaderText replaces the label's text on it.
 */
package unnamed;

public final class BannerScreen extends BaseScreen {
    private String title;
    private ImageItem iconLabel;
    private ImageItem titleText;
    private Panel headerPanel;
    private static BannerScreen instance;

    private BannerScreen() {
        this("");
    }

    public final void setHeaderText(String text) {
        this.titleText.setText(text);
    }

    private BannerScreen(String title) {
        this.title = title;
        this.setLayout(new BorderLayout());
        this.iconLabel = new ImageItem();
        this.titleText = ComponentFactory.createLabel(this.title);
        this.titleText.getStyle().setBorders(Border.create(0, 1, 16));
        this.headerPanel = new Panel(new BorderLayout());
        this.headerPanel.add((Object)"West", (Widget)this.iconLabel);
        this.headerPanel.add((Object)"Center", (Widget)this.titleText);
        this.add((Object)"Center", (Widget)this.headerPanel);
    }

    /**
     * The default constructor is used, so the label keeps its initial title until setHeaderText is
     * called on the shared instance.
     */
    public static BannerScreen getInstance() {
        if(instance==null)
            instance = new BannerScreen();
        return instance;
    }
}
