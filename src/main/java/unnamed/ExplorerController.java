package unnamed;

import android.os.Environment;

import java.io.File;

/**
 * One class for several small jobs, told apart by kind. Kind 8 is the file explorer's
 * recycle-bin callback (target is the FileExplorerFragment): each finished move takes the next
 * selected entry, and after the last one the bin reports. Kind 15 is the explorer's state: the
 * context it works in and the storage root it opens on.
 */
public final class ExplorerController implements androidx.activity.result.ActivityResultCallback<Object> {
    public final byte kind;
    public final Object target;
    public final boolean flag;
    /** Kind 15: the activity the explorer runs in. */
    public Object context;

    public ExplorerController(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
        this.flag = false;
    }

    public ExplorerController(byte kind, boolean flag) {
        this.kind = kind;
        this.target = null;
        this.flag = flag;
    }

    /**
     * Kind 9: the result of the theme list's activity launcher (ThemeFragment); no code starts an activity
     * through it, so no result needs handling.
     */
    @Override
    public void onActivityResult(Object result) {
    }

    /** Kind 15: the root of the shared storage. */
    public File getRootDir() {
        return Environment.getExternalStorageDirectory();
    }

    public File getRoot() {
        return getRootDir();
    }

    /** Kind 8: one entry reached the bin (or was skipped); moves the next or reports the end. */
    public void onComplete() {
        FileExplorerFragment fragment = (FileExplorerFragment) target;
        if (fragment.selectedEntries == null) {
            return;
        }
        if (fragment.selectedEntries.isEmpty()) {
            fragment.rootView.postDelayed(new TaskRunnable5(new TaskRunnable5(this, (byte) 8), (byte) 7), 500L);
        } else {
            fragment.deleteNext();
        }
    }
}
