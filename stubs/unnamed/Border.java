/*
 * Every factory only stores its int arguments in an array, with a boolean kept as 1 or 0; none()
 * and empty() store nothing.
 */
package unnamed;

/**
 * Stand-in for the UI toolkit's borders, backgrounds, spacings and shadows: each factory keeps
 * the values it was given; nothing is drawn.
 */
public final class Border {

    private final int[] values;

    private Border(int[] values) {
        this.values = values;
    }

    public static Border none() { return new Border(new int[0]); }
    public static Border empty() { return none(); }
    public static Border create(int width) { return new Border(new int[]{width}); }
    public static Border create(int a, int b, int c) { return new Border(new int[]{a, b, c}); }
    public static Border create(int a, int b, int color, boolean rounded) { return new Border(new int[]{a, b, color, rounded ? 1 : 0}); }
    public static Border createBorder(int a, int b, int c) { return create(a, b, c); }
    public static Border createBorder(int width) { return create(width); }
    public static Border createDefaultBorder() { return create(1); }
    public static Border createSolid(int width, int color) { return new Border(new int[]{width, color}); }
    public static Border createBackground(int a, int b, int color, boolean rounded) { return create(a, b, color, rounded); }
}
