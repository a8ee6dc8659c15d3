package unnamed;

/**
 * Stand-in for the UI toolkit's overlay painter; nothing is painted.
 */
public final class OverlayPainter {
    public OverlayPainter(ItemList list, Style style) {
    }
}
