/*
 * Lists one directory off the UI thread and hands the sorted result to a FileExplorerFragment.
 * doInBackground reads the directory passed as the first task argument. It filters the children by
 * the showHidden and showSysFiles preferences, wraps each in a FileListEntry and sorts them with a
 * FileSortOrder built from the sort preferences. onPostExecute then locks the fragment and stores
 * the directory as currentDir. It also replaces the fragment's entries, toggles its empty state,
 * refreshes the adapter and sets the title.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.calroro.os14launcher.model.FileListEntry;
import com.calroro.os14launcher.model.FileListing;
import com.system.launcher.ios14.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class DirectoryListTask extends AsyncTask {
    /**
     * Set in doInBackground and read in onPostExecute, so it holds the listed directory only after
     * the background step has run.
     */
    public File directory;
    public final FileExplorerFragment fragment;

    public DirectoryListTask(FileExplorerFragment container, Activity activity) {
        this.fragment = container;
        this.activity = activity;
    }

    public final Activity activity;

    @Override
    public final Object doInBackground(Object[] args) {

        // Only the first element of the argument array is used, and the cast requires the task to
        // be executed with File arguments.
        directory = ((File[]) args)[0];
        Log.v("g02", "Received directory to list paths - "
                + directory.getAbsolutePath());


        Log.i("g02", "LISTING Entered ");
        // listFiles returns null when the path is not a readable directory; the null checks below
        // then give an empty listing.
        File[] files = directory.listFiles();

        // A directory with more than 100 entries posts a ListingProgressRunnable to the fragment's
        // activity before the per-file loop starts.
        if (files != null && files.length > 100) {
            fragment.activity.runOnUiThread(new ListingProgressRunnable(
                    DirectoryListTask.this, (byte) 1));
        }

        FileListing fileListing = new FileListing(new ArrayList());
        List fileListEntries = fileListing.getChildren();
        boolean showHidden = PreferenceManager.getDefaultSharedPreferences(
                (Activity) fragment.getController().context).getBoolean(
                "showHidden", false);
        boolean showSysFiles = PreferenceManager.getDefaultSharedPreferences(
                (Activity) fragment.getController().context).getBoolean(
                "showSysFiles", true);

        if (files != null) {

            for (File file : files) {
                // A .nomedia file sets the listing's flag, but the file itself still goes through
                // the same filters as any other entry.
                if (".nomedia".equals(file.getName())) {
                    fileListing.setExcludeFromMedia(true);
                }

                // An entry is kept only if it exists and is not hidden, unless showHidden is on
                // (default false). DownloadDir must also not report it inaccessible, unless
                // showSysFiles is on (default true).
                if (file.exists() && (!DownloadDir.isInaccessible(file) || showSysFiles) && (!file.isHidden() || showHidden)) {

                    String fileName = file.getName();
                    FileListEntry fileListEntry = new FileListEntry();
                    fileListEntry.setName(fileName);
                    fileListEntry.setFile(file);

                    if (file.isDirectory()) {
                        // Directories get size 0 rather than File.length, whose value is
                        // unspecified for directories.
                        fileListEntry.setSize(0L);
                    } else {
                        fileListEntry.setSize(file.length());
                    }

                    fileListEntry.setLastModified(new Date(file
                            .lastModified()));
                    fileListEntries.add(fileListEntry);

                }

            }

        }
        // When the fragment is detached, sorting is skipped and the listing is returned in
        // listFiles order.
        if (fragment.isAdded()) {
            FileSortOrder fileResort = new FileSortOrder();
            fileResort.showDirsFirst = false;
            Activity context = activity;
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

            fileResort.showDirsFirst = preferences.getBoolean("showDirsFirst", true);
            String sort = PreferenceManager.getDefaultSharedPreferences(context).getString("sort.field", "name");

            // An unrecognized sort.field value falls back to 1, the same as name; mtime maps to 2
            // and size to 3.
            int n = 1;
            if ("name".equalsIgnoreCase(sort)) {
                n = 1;
            } else if ("mtime".equalsIgnoreCase(sort)) {
                n = 2;
            } else if ("size".equalsIgnoreCase(sort)) {
                n = 3;
            }
            fileResort.sortField = n;

            String sortDir = PreferenceManager.getDefaultSharedPreferences(context).getString("sort.dir", "asc");
            // Any value other than asc, compared case-insensitively, gives -1 and a descending
            // sort.
            n = "asc".equalsIgnoreCase(sortDir) ? 1 : -1;
            fileResort.sortDirection = n;

            Collections.sort(fileListEntries, fileResort);
            Log.i("g02", "LISTING Finished ");

        }

        return fileListing;
    }

    @Override
    public final void onPostExecute(Object result) {
        FileListing fileListing = (FileListing) result;
        fragment.activity.runOnUiThread(new ListingProgressRunnable(
                DirectoryListTask.this, (byte) 0));
        FileExplorerFragment container = this.fragment;
        File dir = this.directory;
        // Holding the fragment's lock keeps currentDir, entries and the adapter refresh in step
        // for any code that synchronizes on the same fragment.
        synchronized (container) {
            container.currentDir = dir;
            List<FileListEntry> children = fileListing.getChildren();
            fileListing.isExcludeFromMedia();
            container.entries.clear();
            // A null or empty child list leaves entries cleared and shows the empty state instead.
            if (children != null && children.size() != 0) {
                container.entries.addAll(children);
                container.updateEmptyState(false);
            } else {
                container.updateEmptyState(true);
            }
            container.fileAdapter.refresh();
            File current = container.currentDir;
            // The root directory gets a readable title instead of an empty name
            if (current.getAbsolutePath().equals("/") && container.isAdded()) {
                container.titleText.setText(container.getString(R.string.filesystem));
            } else if (container.isAdded()) {
                container.titleText.setText(container.currentDir.getName());
            }
        }
    }


}
