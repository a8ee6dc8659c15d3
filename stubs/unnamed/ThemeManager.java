package unnamed;

/**
 * Stand-in for the UI toolkit's theme manager: it keeps the theme set; theme flags are off and
 * nothing is painted.
 */
public final class ThemeManager {

    private static final ThemeManager instance = new ThemeManager();
    private String theme;

    public static ThemeManager getInstance() { return instance; }
    public void setTheme(String theme) { this.theme = theme; }
    public boolean getBoolean(String name, boolean fallback) { return fallback; }
    public Style getComponentStyle(String name) { return new Style(); }

    // The renderers and the skin are this manager itself.
    public ThemeManager getRenderers() { return this; }
    public ThemeManager getSkin() { return this; }
    public void registerListener(Listener listener, Widget widget) { }
    public Renderer createRenderer(Widget widget) { return null; }
    public int getArrowWidth() { return 0; }
    public void paintDropDown(DrawSurface surface, Widget widget) { }
    public Extent measureDropDown(Widget widget) { return new Extent(); }
}
