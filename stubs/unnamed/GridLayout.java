package unnamed;

/**
 * Stand-in for the UI toolkit's grid layout: children show in order, row by row.
 */
public final class GridLayout {
    private final int rows;
    private final int columns;

    public GridLayout(int columns) {
        this(0, columns);
    }

    public GridLayout(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }
}
