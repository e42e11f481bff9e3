package unnamed;

import android.app.DownloadManager;
import android.content.Intent;
import android.view.View;

import java.io.File;

/**
 * The explorer's hidden-files actions: kind 0 opens the Downloads in the system Files app (its
 * files are hidden from the explorer), 1 and 2 ask access to the current folder through the
 * storage-access folder picker (request 21), after which its files can be listed.
 */
public final class DispatchingClick implements View.OnClickListener {
    public final FileExplorerFragment fragment;
    public final byte kind;

    public DispatchingClick(FileExplorerFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        FileExplorerFragment f = this.fragment;
        if (kind == 0) {
            LauncherUtils3.startActivitySafe(f.activity,
                    new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        if (f.currentDir == null) {
            return;
        }
        File root = f.rootDir;
        if (root == null) {
            root = f.findRootFor(f.currentDir.getAbsolutePath());
            f.rootDir = root;
        }
        if (root == null || root.equals(f.getController().getRoot())) {
            DownloadDir.openFolderPicker(f.activity, f.getController().getRoot(), f.currentDir.getAbsolutePath(), 21);
        } else {
            DownloadDir.startFolderPicker(f.activity, root, f.currentDir.getAbsolutePath(), 21);
        }
    }
}
