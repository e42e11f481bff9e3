/*
 * A photo request goes through runWithPermission with REQ_PHOTO, and its result comes back to
 * onPicked. There the image is copied into one fixed cache file on a background thread, and show
 * then runs on the view's thread. Save and share both work from that file and toast when it does
 * not exist.
 */
package unnamed;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.io.File;
import java.util.List;

/**
 * The camera: takes a photo with the device's camera app (RequestCallback, after the camera
 * permission), shows the last one and saves it to Pictures or shares it. The photo stays in the
 * tool's cache until the next one is taken.
 */
public final class CameraPanel extends BaseToolPanel {

    /**
     * Request code that ties the camera result back to onPicked; results with any other code are
     * ignored.
     */
    public static final int REQ_PHOTO = 9741;

    public final ImageView preview;
    /**
     * One fixed path, so each new photo overwrites the last; show, save and share all read it.
     */
    public final File lastPhoto;
    public Bitmap shown;

    public CameraPanel(ToolActivity activity) {
        super(activity);
        lastPhoto = new File(activity.getCacheDir(), "camera/last.jpg");
        LinearLayout column = ParcelWriter.createColumn(activity);
        column.setPadding(dp(12f), dp(12f), dp(12f), dp(12f));
        LinearLayout bar = ParcelWriter.createRow(activity);
        bar.addView(ParcelWriter.createButton(activity, activity.getString(R.string.tl_camera_take),
                v -> activity.runWithPermission(new RequestCallback(activity, REQ_PHOTO), Manifest.permission.CAMERA)));
        bar.addView(ParcelWriter.createButton(activity, activity.getString(R.string.ap_photokit_save), v -> save()));
        bar.addView(ParcelWriter.createButton(activity, activity.getString(R.string.ap_photokit_share), v -> share()));
        column.addView(bar);
        preview = new ImageView(activity);
        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        column.addView(preview, new LinearLayout.LayoutParams(-1, 0, 1f));
        addView(column);
        // Shows a photo from an earlier session at once, or an empty preview when there is none.
        show();
    }

    @Override
    public void onPicked(int requestCode, List list) {
        // Only the first Uri of the list is used.
        if (requestCode != REQ_PHOTO || list == null || list.isEmpty()) return;
        Uri uri = (Uri) list.get(0);
        BackgroundExecutor.execute(() -> {
            // Creates the camera folder in the cache before copying into it.
            lastPhoto.getParentFile().mkdirs();
            boolean ok = BackgroundExecutor.copyUri(getContext(), uri, lastPhoto);
            // Returns to the view's thread before the toast and the ImageView are touched; show
            // runs whether or not the copy worked.
            post(() -> {
                if (!ok) BackgroundExecutor.showToast(getContext(), R.string.ap_photokit_open_failed);
                show();
            });
        });
    }

    private void show() {
        // A scaled decode for display only; with no file the bitmap is null, which clears the
        // preview.
        shown = lastPhoto.exists() ? BackgroundExecutor.decodeScaled(lastPhoto, 2048) : null;
        preview.setImageBitmap(shown);
    }

    private void save() {
        // Toasts instead of saving when no photo has been taken yet.
        if (!lastPhoto.exists()) {
            BackgroundExecutor.showToast(getContext(), R.string.ap_photokit_nothing_yet);
            return;
        }
        // Saved at the camera's full size, read again from the kept file.
        BackgroundExecutor.saveBitmap(getContext(), "camera", () -> BitmapFactory.decodeFile(lastPhoto.getPath()),
                Bitmap.CompressFormat.JPEG, 95);
    }

    private void share() {
        if (!lastPhoto.exists()) {
            BackgroundExecutor.showToast(getContext(), R.string.ap_photokit_nothing_yet);
            return;
        }
        // Shares the cache file itself as a single JPEG.
        BackgroundExecutor.shareFiles(getContext(), java.util.Collections.singletonList(lastPhoto), "image/jpeg");
    }
}
