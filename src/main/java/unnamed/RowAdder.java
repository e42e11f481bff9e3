package unnamed;

/** Told the index a row of choices was picked at (a tab of a tab strip, a row to add). */
public interface RowAdder {
    void onTabSelected(int index);
}
