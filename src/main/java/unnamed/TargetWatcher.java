package unnamed;

/** Runs after the grades tool's target field (kind 0) or further-credits field (1) changes. */
public final class TargetWatcher implements Runnable {
    public final GradesTool tool;
    public final byte kind;

    public TargetWatcher(GradesTool tool, byte kind) {
        this.tool = tool;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            tool.prefs.edit().putString("target", tool.targetInput.getText().toString()).apply();
        } else {
            tool.prefs.edit().putString("more", tool.moreInput.getText().toString()).apply();
        }
        tool.recalculate();
    }
}
