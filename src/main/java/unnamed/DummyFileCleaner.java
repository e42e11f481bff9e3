package unnamed;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * DownloadDir.createFolder's scan listener: once the placeholder "dummy.txt" that made the new folder show up in
 * the media index has been scanned, the placeholder is deleted and its path scanned again so the index forgets it.
 */
public final class DummyFileCleaner implements MediaScannerConnection.OnScanCompletedListener {
    public final Activity activity;
    public final java.io.File dummyFile;

    public DummyFileCleaner(Activity activity, java.io.File dummyFile) {
        this.activity = activity;
        this.dummyFile = dummyFile;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        if (dummyFile.delete()) {
            MediaScannerConnection.scanFile(activity, new String[]{dummyFile.toString()}, null, null);
        }
    }
}
