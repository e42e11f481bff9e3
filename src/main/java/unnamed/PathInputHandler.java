/*
 * Checks the typed path on disk: a folder becomes the current location, a file is opened, anything
 * else shows a toast.
 */
package unnamed;

import com.system.launcher.ios14.R;

import java.io.File;

/** Opens what the explorer's "go to" dialog names: a folder is listed, a file is opened. */
public final class PathInputHandler {
    public final FileExplorerFragment fragment;

    public PathInputHandler(FileExplorerFragment fragment) {
        this.fragment = fragment;
    }

    public void open(String path) {
        // Spaces around the typed path are ignored.
        File target = new File(path.trim());
        if (target.isDirectory()) {
            File root = fragment.findRootFor(target.getAbsolutePath());
            // The folder's root comes from the fragment; when none matches, the controller's root
            // is used.
            fragment.rootDir = root != null ? root : fragment.getController().getRootDir();
            fragment.addressField.setText(target.getAbsolutePath());
            fragment.navigateTo(target, null);
        } else if (target.isFile()) {
            fragment.openFile(target);
        } else {
            ToastHelper.fromResource(fragment.activity, R.string.fm_unable_to_open_file, 1).show();
        }
    }
}
