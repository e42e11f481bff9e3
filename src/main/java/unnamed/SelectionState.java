/*
 * Plain data holder for blocked and solution flags, clue numbers and a size.
 */
package unnamed;

public final class SelectionState {
    public boolean[] blocked;
    public boolean[] solution;
    public int[] clues;
    public int size;
}
