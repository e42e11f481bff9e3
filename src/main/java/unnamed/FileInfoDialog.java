/*
 * Builds a message of one file's name, folder, formatted size and last-change time from a
 * FileListEntry and shows it in a dialog with a single OK button. The static show takes the
 * activity for strings and date formats.
 */
package unnamed;

import android.app.Activity;
import android.text.format.DateFormat;

import com.calroro.os14launcher.model.FileListEntry;
import com.system.launcher.ios14.R;

/** The details of one file: name, folder, size and last change. */
public final class FileInfoDialog {

    private FileInfoDialog() {
    }

    public static void show(Activity activity, FileListEntry entry) {
        // With no last-modified date the time part of the message is an empty string. Otherwise
        // date and time are joined by one space, in the device's formats.
        String modified = entry.getLastModified() != null
                ? DateFormat.getMediumDateFormat(activity).format(entry.getLastModified()) + " "
                + DateFormat.getTimeFormat(activity).format(entry.getLastModified())
                : "";
        // A file with no parent folder gets an empty string for its location instead of null.
        String message = activity.getString(R.string.file_info_details,
                entry.getFile().getName(),
                entry.getFile().getParent() != null ? entry.getFile().getParent() : "",
                LauncherUtils3.formatFileSize(entry.getSize()),
                modified);
        new DialogBuilder(activity)
                .setTitle(R.string.file_info_title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
