package unnamed;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import com.system.launcher.ios14.R;

/**
 * Result of the QR maker's background save (kind 2), on the main thread: a picture saved to the
 * gallery (galleryUri) is remembered with its key so a later share reuses it; then the image is
 * shared (fileUri) or the outcome is told.
 */
public final class UiResultTask implements Runnable {
    public final QrCodeToolView view;
    public final Uri galleryUri;
    public final String key;
    public final boolean share;
    public final Uri fileUri;
    public final Context context;
    public final byte kind;

    public UiResultTask(QrCodeToolView view, Uri galleryUri, String key, boolean share, Uri fileUri, Context context, byte kind) {
        this.view = view;
        this.galleryUri = galleryUri;
        this.key = key;
        this.share = share;
        this.fileUri = fileUri;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (galleryUri != null) {
            view.savedUri = galleryUri;
            view.savedKey = key;
        }
        if (share) {
            if (fileUri != null) view.shareImage(fileUri);
            else Toast.makeText(context, R.string.tl_qrmaker_share_failed, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, galleryUri != null ? R.string.tl_qrmaker_saved : R.string.tl_qrmaker_save_failed,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
