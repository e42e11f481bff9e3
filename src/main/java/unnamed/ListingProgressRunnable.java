package unnamed;

/** Run on the UI thread by a directory listing: kind 1 shows the fragment's loading dialog, 0 hides it. */
public final class ListingProgressRunnable implements Runnable {
    public final DirectoryListTask task;
    public final byte kind;

    public ListingProgressRunnable(DirectoryListTask task, byte kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void run() {
        LoadingDialog dialog = task.fragment.loadingDialog;
        if (dialog == null) {
            return;
        }
        if (kind == 1) {
            if (task.fragment.isAdded() && !dialog.isShowing()) {
                dialog.show();
            }
        } else if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
