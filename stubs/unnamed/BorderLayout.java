package unnamed;

/**
 * Stand-in for the UI toolkit layout of that name: Panel reads only its type.
 */
public final class BorderLayout {
}
