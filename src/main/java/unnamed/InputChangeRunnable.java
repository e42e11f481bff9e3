package unnamed;

/** Kind 17: runs after a geometry input changes and recomputes the results. */
public final class InputChangeRunnable implements Runnable {
    public final GeometryTool tool;
    public final byte kind;

    public InputChangeRunnable(GeometryTool tool, byte kind) {
        this.tool = tool;
        this.kind = kind;
    }

    @Override
    public void run() {
        tool.computeResults();
    }
}
