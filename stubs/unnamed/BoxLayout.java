package unnamed;

/**
 * Stand-in for the UI toolkit's box layout (1 across, 2 down): children show in order.
 */
public final class BoxLayout {
    private final int axis;

    public BoxLayout(int axis) {
        this.axis = axis;
    }
}
