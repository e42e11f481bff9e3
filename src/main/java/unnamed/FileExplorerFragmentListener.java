package unnamed;

import android.view.ViewTreeObserver;

/** Kind 1: each layout pass of the explorer window re-checks its top inset. */
public final class FileExplorerFragmentListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final FileExplorerFragment fragment;
    public final byte kind;

    public FileExplorerFragmentListener(FileExplorerFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onGlobalLayout() {
        fragment.adjustTopInset();
    }
}
