package unnamed;

/** Told the index a row of choices was picked at (a tab of a tab strip, a row to add). */
public interface RowAdder {
    void onTabSelected(int index);

    /** The same call where a row is added (ElectronicsTool's series list, ClickDispatcher3). */
    default void addRow(int index) {
        onTabSelected(index);
    }
}
