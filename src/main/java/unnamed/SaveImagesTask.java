/*
 * Writes resized copies of a panel's images to the shared Pictures collection through MediaStore
 * and reports the result on the main thread. The constructor captures each image's target size
 * from the panel; run then, for each image, builds the resized bitmap, inserts a MediaStore row,
 * streams the compressed bytes into it and deletes the row if writing fails. Once the loop ends,
 * the panel's busy flag is cleared and a toast says whether every image was saved.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Saves every image of an ImageResizePanel, at its target size, into Pictures under its output
 * name, then frees the panel and says whether all were saved. Sizes are taken when the task is
 * made, on the calling thread.
 */
public final class SaveImagesTask implements Runnable {
    public final ImageResizePanel owner;
    public final int count;
    public final Context context;
    public final List images;
    public final Bitmap.CompressFormat format;
    public final List names;
    public final int quality;
    public final List<int[]> sizes = new ArrayList<>();

    public SaveImagesTask(ImageResizePanel owner, int count, ToolActivity activity, List images,
                          Bitmap.CompressFormat format, List names, int quality) {
        this.owner = owner;
        this.count = count;
        // The application context is kept, so the activity is not held while the task runs and a
        // toast can still be shown afterwards.
        this.context = activity.getApplicationContext();
        this.images = images;
        this.format = format;
        this.names = names;
        this.quality = quality;
        for (int i = 0; i < count; i++) {
            // Computed here rather than in run, so the sizes match the panel's settings at the
            // moment the save was asked for.
            sizes.add(owner.computeTargetSize(i));
        }
    }

    @Override
    public void run() {
        ContentResolver resolver = context.getContentResolver();
        int saved = 0;
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = owner.createResized(i, sizes.get(i), format);
            // An image that cannot be resized is skipped and counts as not saved.
            if (bitmap == null) continue;
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, (String) names.get(i));
            values.put(MediaStore.Images.Media.MIME_TYPE, BackgroundExecutor.mimeTypeOf(format));
            // RELATIVE_PATH places the file under Pictures; MediaStore honors this column from
            // Android 10 on.
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            Uri uri = null;
            try {
                uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri != null) {
                    boolean ok;
                    try (OutputStream out = resolver.openOutputStream(uri)) {
                        // A null stream or a false from compress leaves a row with no usable
                        // content, so it is deleted below.
                        ok = out != null && bitmap.compress(format, quality, out);
                    }
                    if (ok) saved++;
                    else resolver.delete(uri, null, null);
                }
            } catch (Exception e) {
                // If insert or writing throws after the row was made, the row is removed; a
                // failure of that delete is ignored.
                if (uri != null) {
                    try {
                        resolver.delete(uri, null, null);
                    } catch (Exception ignored) {
                    }
                }
            }
            // Each resized bitmap is freed before the next one is built.
            bitmap.recycle();
        }
        // True only if every image was saved: 3 of 4 saved shows the failure toast.
        final boolean all = saved == count;
        BackgroundExecutor.postToMain(new Runnable() {
            @Override
            public void run() {
                owner.busy = false;
                BackgroundExecutor.showToast(context, all ? R.string.ub_saved_to_pictures : R.string.ub_save_failed);
            }
        });
    }
}
