/*
 * Saves a bitmap into the shared Pictures/Wallpapers collection through MediaStore and tells the
 * user how it went. The one method inserts a MediaStore row, streams a full-quality JPEG into it,
 * deletes the row again if nothing was written, and finally posts a toast on the activity's UI
 * thread. The stored context only supplies the ContentResolver.
 */
package com.calroro.os14launcher.background;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.system.launcher.ios14.R;

import java.io.OutputStream;

/** Saves a wallpaper to the device's pictures. */
public final class Utils {
    public final Context context;

    public Utils(Context context) {
        this.context = context;
    }

    /** Writes the bitmap as a JPEG under Pictures/Wallpapers (blocking; call it off the main thread) and tells the user. */
    public final void saveImageToSDCard(String name, Bitmap bitmap, Activity activity) {
        // Stays false on every failure path (no row, no stream, failed compress, any exception),
        // which drives both the clean-up and the toast text.
        boolean saved = false;
        Uri uri = null;
        try {
            ContentValues values = new ContentValues();
            // Unsafe characters become underscores, a trailing image extension is dropped and
            // ".jpg" is appended, e.g. "my wall.png" becomes "my_wall.png", then "my_wall", then
            // "my_wall.jpg".
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name.replaceAll("[^A-Za-z0-9._-]", "_").replaceAll("\\.(png|jpe?g|webp)$", "") + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Wallpapers");
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                    // A null stream or a false result from compress both count as not saved.
                    saved = out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
            }
        } catch (Exception e) {
            Log.w("Utils", "Could not save " + name, e);
        }
        // A row whose image could not be written is removed again.
        if (!saved && uri != null) {
            try {
                context.getContentResolver().delete(uri, null, null);
            } catch (Exception ignored) {
            }
        }
        // The lambda needs an effectively final copy of saved.
        final boolean ok = saved;
        activity.runOnUiThread(() -> Toast.makeText(activity, ok ? R.string.th_wallpaper_saved : R.string.th_wallpaper_not_saved, Toast.LENGTH_SHORT).show());
    }
}
