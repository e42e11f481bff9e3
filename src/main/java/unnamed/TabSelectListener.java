package unnamed;

/** Told the index of the tab (or swatch) picked in a tab strip; the same role as RowAdder. */
public interface TabSelectListener extends RowAdder {
}
