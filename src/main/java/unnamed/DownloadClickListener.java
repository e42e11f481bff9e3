package unnamed;

import android.view.View;

import com.calroro.os14launcher.activity.ThemeDetailActivity;

import java.io.File;

/** The theme detail button's download: kind 0 for an update of an installed pack, 1 for a first download. */
public final class DownloadClickListener implements View.OnClickListener {
    public final ThemeDetailActivity activity;
    public final File zipFile;
    public final byte kind;

    public DownloadClickListener(ThemeDetailActivity activity, File zipFile, byte kind) {
        this.activity = activity;
        this.zipFile = zipFile;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Both kinds go through the screen's download, which reads isUpdate for its label.
        this.activity.startDownload(this.zipFile);
    }
}
