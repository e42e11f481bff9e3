package unnamed;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

/**
 * After the media scanner has picked up a new folder through its placeholder file, deletes the
 * placeholder (through the document API when it was made that way) and rescans its path so the
 * index drops it again.
 */
public final class DummyFileCleanup implements MediaScannerConnection.OnScanCompletedListener {
    public final DocumentFileWrapper docFile;
    public final File dummyFile;
    public final Activity activity;

    public DummyFileCleanup(DocumentFileWrapper docFile, File dummyFile, Activity activity) {
        this.docFile = docFile;
        this.dummyFile = dummyFile;
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        boolean deleted = docFile != null ? docFile.delete() : dummyFile.delete();
        if (deleted) {
            MediaScannerConnection.scanFile(activity, new String[]{dummyFile.toString()}, null, null);
        }
    }
}
