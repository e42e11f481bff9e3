package unnamed;

public final class SelectionState {
    public boolean[] enabled;
    public boolean[] visited;
    public int[] indices;
    public int size;
}
