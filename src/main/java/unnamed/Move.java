package unnamed;

/** One move of a marble: the cells it passes, from its start (path[0]) to where it lands. */
public final class Move {
    public final int[] path;

    public Move(int[] path) {
        this.path = path;
    }
}
