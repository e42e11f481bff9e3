package unnamed;

/** Kind 6: the explorer's paste finished; the folder is listed again (access is asked if needed). */
public final class ExplorerCallback {
    public final FileExplorerFragment fragment;
    public final byte kind;

    public ExplorerCallback(FileExplorerFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    public void onComplete() {
        fragment.pasteIntoCurrent();
        fragment.notifyMainActivity();
    }
}
