package unnamed;

import android.app.Activity;
import android.text.format.DateFormat;
import android.text.format.Formatter;

import com.system.launcher.ios14.R;

import java.io.File;

/**
 * File manager background work. Kind 6: the "Properties" entry of the file operations popup
 * (FileActionTask case 5) for one file or folder: its size (and, for a folder, what it contains) is
 * worked out off the UI thread, then a dialog shows name, location, size and last change.
 * A null file does nothing.
 */
public final class FileWorkTask implements Runnable {
    public final byte kind;
    public final FileExplorerFragment fragment;
    public final File file;
    public final boolean flag;

    public FileWorkTask(byte kind, FileExplorerFragment fragment, File file, boolean flag) {
        this.kind = kind;
        this.fragment = fragment;
        this.file = file;
        this.flag = flag;
    }

    @Override
    public void run() {
        final Activity activity = fragment.activity;
        if (file == null || activity == null) return;
        final String size;
        final String contains;
        if (file.isDirectory()) {
            // The summary counters are static and zeroed before every summary.
            DownloadDir.folderCount = 0;
            DownloadDir.fileCount = 0;
            contains = DownloadDir.getFolderSummary(activity, file);
            size = Formatter.formatFileSize(activity, DownloadDir.getFolderSize(file));
        } else {
            contains = null;
            size = Formatter.formatFileSize(activity, file.length());
        }
        final String modified = DateFormat.getDateFormat(activity).format(file.lastModified()) + " "
                + DateFormat.getTimeFormat(activity).format(file.lastModified());
        activity.runOnUiThread(() -> {
            if (activity.isFinishing() || activity.isDestroyed()) return;
            StringBuilder text = new StringBuilder();
            text.append(activity.getString(R.string.fm_prop_name, file.getName())).append('\n');
            String parent = file.getParent();
            text.append(activity.getString(R.string.fm_prop_location, parent != null ? parent : "/")).append('\n');
            text.append(activity.getString(R.string.fm_prop_size, size)).append('\n');
            if (contains != null) text.append(activity.getString(R.string.fm_prop_contains, contains)).append('\n');
            text.append(activity.getString(R.string.fm_prop_modified, modified));
            WindowBackgroundStyler builder = new WindowBackgroundStyler(new MaterialDialogContext(activity, R.style.MaterialDialogTheme));
            AlertParams params = (AlertParams) builder.params;
            params.title = activity.getString(R.string.properties);
            params.message = text;
            builder.setPositiveButton(android.R.string.ok, null);
            builder.create().show();
        });
    }
}
